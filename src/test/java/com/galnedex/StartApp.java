/*
 * Reads the launcher component from the package manager, turns its class into an Activity subclass
 * and builds it through Robolectric. The first dialog to appear is taken as the version-check
 * dialog and read through the MyCustomDialog view ids.
 */
package com.galnedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test (mvn test leaves it out): Robolectric is the host. It starts the server stand-in,
 * launches the manifest's launcher activity on a device with an id, runs the main looper until the
 * version check has answered, and prints what the screen shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The device id goes into the home URL, so it is set before the activity starts.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Waiting for any dialog is enough here, since nothing has opened one before in this run.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        System.out.println("WebView loaded: " + shadowOf(activity.<WebView>findViewById(R.id.main_webview)).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ids and names are parallel: names[i] labels ids[i], so both buttons print as "Button".
        int[] ids = {R.id.dialog_title, R.id.dialog_message, R.id.dialog_positive, R.id.dialog_negative};
        String[] names = {"Dialog title", "Message", "Button", "Button"};
        for (int i = 0; i < ids.length; i++) {
            System.out.println(names[i] + ": " + ((TextView) dialog.findViewById(ids[i])).getText());
        }
    }
}
