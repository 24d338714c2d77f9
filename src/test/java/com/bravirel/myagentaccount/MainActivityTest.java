/*
 * Drives MainActivity under Robolectric: the start page with and without push extras, a push
 * broadcast while the activity is open, and connectivity changes. Shadows of the WebView, the
 * toast and the connectivity manager record what the activity did.
 */
package com.bravirel.myagentaccount;

import android.app.Application;
import android.content.*;
import android.net.*;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static com.bravirel.myagentaccount.business.GCMIntentService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null argument still puts an extra, but getStringExtra then returns null, which the
     * activity treats as absent.
     */
    private MainActivity start(String url, String message) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_MESSAGE, message)).setup().get();
    }

    /**
     * setContentView made the WebView the only child of the content frame.
     */
    private ShadowWebView webView(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0));
    }

    @Test
    public void startShowsLoginPageForDeviceId() {
        // Set before start because onCreate reads ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
        MainActivity activity = start(null, null);
        assertEquals(BaseActivity.URL_LOGIN_UDID + "device42", webView(activity).getLastLoadedUrl());
        // The action bar is not set up in MainActivity itself.
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void openedFromPushLoadsItsUrlAndShowsMessage() {
        assertEquals("https://portal.test/p", webView(start("https://portal.test/p", "New lead")).getLastLoadedUrl());
        assertEquals("New lead", ShadowToast.getTextOfLatestToast());
        // An empty URL falls back to the login page.
        assertTrue(webView(start("", null)).getLastLoadedUrl().startsWith(BaseActivity.URL_LOGIN_UDID));
    }

    @Test
    public void pushWhileOpenLoadsItsUrl() {
        MainActivity activity = start(null, null);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(NEW_PUSH_EVENT)
                .putExtra(EXTRA_URL, "https://portal.test/q"));
        // LocalBroadcastManager delivers on the main looper, so the looper must run before the
        // load is visible.
        ShadowLooper.idleMainLooper();
        assertEquals("https://portal.test/q", webView(activity).getLastLoadedUrl());
    }

    @Test
    public void networkChangesReachListenerOncePerState() {
        ShadowWebView webView = webView(start(null, null));
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The active network is set to CONNECTED, CONNECTED, CONNECTING, then none twice. Null
        // models having no network at all.
        for (NetworkInfo.State state : new NetworkInfo.State[]{NetworkInfo.State.CONNECTED,
                NetworkInfo.State.CONNECTED, NetworkInfo.State.CONNECTING, null, null}) {
            cm.setActiveNetworkInfo(state == null ? null
                    : ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
        }
        // Repeated states are reported only once: the two CONNECTED give one reload, CONNECTING
        // gives one toast, and the two nulls give one disconnected toast. That makes 2 toasts, the
        // last being disconnected.
        assertEquals(1, webView.getReloadInvocations());
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.msg_connecting)));
        assertEquals(app.getString(R.string.msg_disconnected), ShadowToast.getTextOfLatestToast());
    }
}
