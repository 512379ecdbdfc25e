/*
 * Follows the update dialog that MainActivity's version check opens. The tests cover the texts it
 * shows for the served release, the upgrade path through download, progress and install Intent,
 * failed downloads, and putting the update off.
 */
package com.galnedex;

import static com.galnedex.Host.startMain;
import static com.galnedex.Host.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import appserver.AppServer;

import com.galnedex.net.RequestHelp;
import com.galnedex.utlis.UpdateUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The update dialog that the version check opened. */
    private static Dialog updateDialog() {
        // The latest dialog after startMain is taken as the update dialog, and its texts are
        // asserted before any test acts on it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", text(dialog, R.id.dialog_title));
        assertEquals("修复了播放问题，优化了首页加载速度", text(dialog, R.id.dialog_message));
        assertEquals("升级", text(dialog, R.id.dialog_positive));
        return dialog;
    }

    @Test
    public void upgradeDownloadsAndInstalls() throws Exception {
        MainActivity activity = startMain(null);
        Dialog dialog = updateDialog();
        // The count is read first and compared relatively, because the downloads map is static and
        // may already hold counts from other tests. getOrDefault covers a version not counted yet.
        int before = AppServer.downloads.getOrDefault("2.0", 0);
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("软件升级", text(progress, R.id.dlna_title));

        // The install Intent comes only after the download finishes on another thread, so the test
        // waits for it instead of asserting at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(UpdateUtils.externalStoragePath + "download/galnedex-2.0.apk"), apk);
        // The saved file must match the served APK byte for byte, and the progress bar must stand
        // at 100 once the dialog has closed.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/galnedex-2.0.apk")), Files.readAllBytes(apk.toPath()));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.upgrade_progressBar)).getProgress());
        assertFalse(progress.isShowing());
        // The download count is reported by a separate request, so it is awaited apart from the
        // install.
        waitFor(() -> AppServer.downloads.getOrDefault("2.0", 0) == before + 1);
    }

    @Test
    public void failedDownloadClosesItsDialog() throws Exception {
        MainActivity activity = startMain(null);
        // One URL gets a 404 from the server and the other names a host that cannot resolve; both
        // must end with a closed dialog, a toast and no started activity.
        for (String url : new String[] {RequestHelp.http + "qmws/download/missing.apk", "http://no-such-host.example/a.apk"}) {
            ShadowToast.reset();
            new UpdateUtils(activity).update(url);
            Dialog progress = ShadowDialog.getLatestDialog();
            assertEquals("软件升级", text(progress, R.id.dlna_title));
            waitFor(() -> !progress.isShowing());
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void putOffClosesTheDialog() throws Exception {
        MainActivity activity = startMain(null);
        Dialog dialog = updateDialog();
        assertEquals("暂不更新", text(dialog, R.id.dialog_negative));
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No new dialog opens after putting the update off.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
