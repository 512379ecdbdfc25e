/*
 * Checks MainActivity through its WebView, its JavaScript bridge and its keys. The tests cover
 * which page loads for each login state, how the bridge stores and deletes the login, the
 * page-dependent goback and back-key rules, the Intents the bridge starts, the WebViewClient
 * callbacks and ErrorWebActivity's two buttons. Login state lives in the user_info table, so it
 * carries over between startMain calls within a test.
 */
package com.galnedex;

import static com.galnedex.Host.DEVICE_ID;
import static com.galnedex.Host.client;
import static com.galnedex.Host.startMain;
import static com.galnedex.Host.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnedex.Activity.HPlayerActivity;
import com.galnedex.bean.CommentBean;
import com.galnedex.bean.IntentString;
import com.galnedex.net.RequestHelp;
import com.galnedex.sqlite.DBHelper;
import com.galnedex.sqlite.UserDaoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Gives the last URL the WebView was asked to load, which includes javascript: URLs, as
     * pageLifecycle shows.
     */
    private static String loaded(MainActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One ACTION_DOWN event counts as one press for the exit and go-back checks below.
     */
    private static void press(MainActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void homePageByLoginState() throws Exception {
        // No stored user gives UNLOGIN. A user row gives the home URL with the device id and
        // phone, and a non-null uni extra gives the login page whatever is stored.
        assertEquals(RequestHelp.UNLOGIN, loaded(startMain(null)));
        CommentBean bean = new CommentBean();
        bean.phone = "13800000000";
        bean.uid = "7";
        new UserDaoImpl(RuntimeEnvironment.getApplication()).insert(bean);
        assertEquals(RequestHelp.url + DEVICE_ID + "&phone=13800000000", loaded(startMain(null)));
        assertEquals(RequestHelp.login, loaded(startMain("uni")));
    }

    @Test
    public void loginStoreThroughBridge() throws Exception {
        MainActivity.MainJavaScript client = client(startMain(null));
        // Saving twice keeps a single row: the second login replaces the first, and its uid 66 is
        // what later player Intents carry.
        assertTrue(client.savePhoneAndUid("13900000000", 55));
        assertTrue(client.savePhoneAndUid("13911111111", 66));
        assertEquals(1, DatabaseUtils.queryNumEntries(
                new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(), "user_info"));
        MainActivity activity = startMain(null);
        assertEquals(RequestHelp.url + DEVICE_ID + "&phone=13911111111", loaded(activity));
        client(activity).actionStart("3", "1");
        assertEquals("66", shadowOf(activity).getNextStartedActivity().getStringExtra(IntentString.USER_ID));
        assertTrue(client(activity).deletePhoneAndUid());
        assertEquals(RequestHelp.UNLOGIN, loaded(startMain(null)));
    }

    @Test
    public void gobackByPage() throws Exception {
        MainActivity activity = startMain(null);
        // Page "3" reloads the home URL, with the phone added only once a login is stored. idle()
        // lets queued main-looper work run before the load is checked.
        client(activity).goback("3");
        idle();
        assertEquals(RequestHelp.url + DEVICE_ID, loaded(activity));
        client(activity).savePhoneAndUid("13900000000", 55);
        client(activity).goback("3");
        idle();
        assertEquals(RequestHelp.url + DEVICE_ID + "&phone=13900000000", loaded(activity));
        ShadowWebView webView = shadowOf(webView(activity));
        // Page "1" goes back in the WebView's history when it can, without finishing the activity.
        // Page "2" finishes the activity at once.
        webView.setCanGoBack(true);
        client(activity).goback("1");
        idle();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        client(activity).goback("2");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keys() throws Exception {
        MainActivity activity = startMain(null);
        // On the home page the first back press only warns by toast, and the second finishes the
        // activity.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());

        // When started with uni, one back press is enough to finish.
        activity = startMain("uni");
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());

        activity = startMain(null);
        // pageStatus records which page the web side is on. With "3", back reloads home; with "1",
        // it goes back in history; with "0", the two-press exit returns.
        client(activity).pageStatus("3");
        press(activity, KeyEvent.KEYCODE_BACK);
        idle();
        assertEquals(RequestHelp.url + DEVICE_ID, loaded(activity));
        client(activity).pageStatus("1");
        shadowOf(webView(activity)).setCanGoBack(true);
        // Other keys are not handled: onKeyDown answers false and the WebView history is left
        // alone.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(0, shadowOf(webView(activity)).getGoBackInvocations());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        client(activity).pageStatus("0");
        // Clearing the earlier toasts makes the check below see only the one this press shows.
        ShadowToast.reset();
        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeStarts() throws Exception {
        MainActivity activity = startMain(null);
        MainActivity.MainJavaScript client = client(activity);
        client.playVideo("/v/1.mp4");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://203.0.113.10:8089/v/1.mp4", intent.getDataString());
        assertEquals("video/*", intent.getType());

        client.actionStart("3", "2");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra(IntentString.VIDEO_ID));
        assertEquals("2", intent.getStringExtra(IntentString.SERIES_NUM));
        // Without a stored login no USER_ID extra is sent, which is why HPlayerActivity falls back
        // to an empty user id.
        assertFalse(intent.hasExtra(IntentString.USER_ID));

        client.savePhoneAndUid("13900000000", 55);
        client.actionStartOpenVip();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("home", intent.getStringExtra("home"));
        assertEquals("55", intent.getStringExtra(IntentString.USER_ID));

        client.playVideo();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // playVideo() without arguments starts the player with no extras at all, so the player
        // neither fetches info nor checks VIP.
        assertNull(intent.getExtras());
    }

    @Test
    public void pageLifecycle() throws Exception {
        MainActivity activity = startMain(null);
        WebView view = webView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, RequestHelp.UNLOGIN, null);
        // A dialog shows while a page loads and is hidden when the page finishes. After that, the
        // page's getStatus() is called through a javascript: URL.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(view, RequestHelp.UNLOGIN);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("javascript:getStatus()", loaded(activity));
        // Any load error replaces MainActivity with ErrorWebActivity.
        client.onReceivedError(view, -2, "down", RequestHelp.UNLOGIN);
        assertEquals(ErrorWebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorPage() throws Exception {
        ErrorWebActivity activity = Robolectric.setupActivity(ErrorWebActivity.class);
        // flush starts MainActivity again and closes the error page, while close only finishes it.
        activity.findViewById(R.id.flush).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        activity = Robolectric.setupActivity(ErrorWebActivity.class);
        activity.findViewById(R.id.close).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        idle(); // ButterKnife takes clicks again once the looper has run
    }
}
