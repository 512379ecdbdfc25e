/*
 * Drives HPlayerActivity the way the app does: log in through MainActivity's bridge, let a bridge
 * call start the player, then build that Intent's activity and check titles, URIs, dialogs and
 * toasts. Answers come over the network, so the assertions wait with waitFor. Each test logs in
 * with its own uid, so favourites and VIP marks kept between tests don't carry over to another
 * test's user.
 */
package com.galnedex;

import static com.galnedex.Host.client;
import static com.galnedex.Host.startMain;
import static com.galnedex.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.TextView;
import android.widget.VideoView;

import billing.VipBilling;

import com.galnedex.Activity.HPlayerActivity;
import com.galnedex.net.RequestHelp;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HPlayerActivityTest {

    /** Logs in as uid through the bridge and starts the player that the call opens. */
    private static HPlayerActivity player(long uid, Consumer<MainActivity.MainJavaScript> call) throws Exception {
        MainActivity main = startMain(null);
        // The uid is saved as a number but reaches the player as its text, which is why
        // setPaid("84") below matches uid 84.
        client(main).savePhoneAndUid("13900000000", uid);
        call.accept(client(main));
        // getNextStartedActivity takes the Intent the bridge call asked MainActivity to start, so
        // the player sees the same extras as in the app.
        return Robolectric.buildActivity(HPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Waits for a dialog other than the last one, clicks its button and sees it close; answers its text. */
    private static String nextDialog(Dialog last, int textId) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != last);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A textId of 0 means the caller only wants the dialog closed, as for the rating dialog,
        // whose text is not read here.
        String text = textId == 0 ? null : ((TextView) dialog.findViewById(textId)).getText().toString();
        // watchsure is the button the tests expect in both the collect and the rating dialogs, and
        // clicking it must close the dialog.
        dialog.findViewById(R.id.watchsure).performClick();
        assertFalse(dialog.isShowing());
        return text;
    }

    @Test
    public void playsTheVideoAsked() throws Exception {
        HPlayerActivity activity = player(81, client -> client.actionStart("2", "5"));
        waitFor(() -> "城市夜航".equals(activity.getTitle().toString()));
        VideoView video = activity.findViewById(R.id.videoview);
        assertEquals(RequestHelp.VIDEO_URL + "2&seriesNum=5", shadowOf(video).getVideoURIString());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).getLastAudioFocusRequest().durationHint);
    }

    @Test
    public void collectShowsTheState() throws Exception {
        HPlayerActivity activity = player(82, client -> client.actionStart("1", "1"));
        activity.findViewById(R.id.collect).performClick();
        // Passing the current latest dialog makes nextDialog wait for the one the click opens. The
        // state is expected to flip between clicks for the same user and video.
        assertEquals("已收藏", nextDialog(ShadowDialog.getLatestDialog(), R.id.state));
        activity.findViewById(R.id.collect).performClick();
        assertEquals("未收藏", nextDialog(ShadowDialog.getLatestDialog(), R.id.state));
    }

    @Test
    public void endOfVideoAsksForARating() throws Exception {
        HPlayerActivity activity = player(83, client -> client.playVideo());
        Dialog last = ShadowDialog.getLatestDialog();
        // The completion listener is called directly with a null MediaPlayer because playback
        // never starts: playVideo() sends no video id.
        shadowOf((VideoView) activity.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null);
        nextDialog(last, 0);
    }

    @Test
    public void openVipAsksThePaymentService() throws Exception {
        HPlayerActivity activity = player(84, client -> client.actionStartOpenVip());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof ProgressDialog).findFirst().get();
        assertEquals("正在开通VIP....", ((ShadowProgressDialog) shadowOf(progress)).getMessage().toString());
        // By the time player returns, the answer is expected to have come, so the progress dialog
        // is already closed.
        assertFalse(progress.isShowing());
        assertEquals("VIP未开通", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        VipBilling.setPaid("84");
        activity = player(84, client -> client.actionStartOpenVip());
        assertEquals("VIP开通成功", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
