/*
 * Tests start MainActivity through startMain, reach its JavaScript bridge with client, and call
 * waitFor between steps whose answers come from the network. DEVICE_ID is fixed so tests can build
 * the home URL they expect.
 */
package com.galnedex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import appserver.AppServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the host does for the tests: starts MainActivity on a device with an id, and runs the main looper. */
class Host {
    static final String DEVICE_ID = "DEV42";

    /** Starts MainActivity with the server stand-in running, and waits for the update dialog of its version check. */
    static MainActivity startMain(String uni) throws Exception {
        AppServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // MainActivity's home URLs carry this device id, so it is set before the activity is
        // built.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        Intent intent = new Intent(context, MainActivity.class).putExtra("uni", uni);
        // Taking the latest dialog first lets the wait below notice a new dialog even when an
        // earlier start left one behind.
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return activity;
    }

    static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.main_webview);
    }

    /** The bridge object that the pages call as "client". */
    static MainActivity.MainJavaScript client(MainActivity activity) {
        return (MainActivity.MainJavaScript) shadowOf(webView(activity)).getJavascriptInterface("client");
    }

    /** Runs the main looper until the answers from other threads have come, 10 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s cap. Sleeping lets Volley's threads finish, and idle()
        // runs what they posted to the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
