/*
 * Hosts a JavaScript-enabled WebView that starts on the login URL built from the device's
 * ANDROID_ID, unless the launching intent carries a push URL, in which case openPush loads that
 * URL instead. Pushes that arrive while the activity is alive come in as a local broadcast and
 * take the same openPush path. Connectivity broadcasts go to a NetworkChangeListener, which is
 * given this activity as its callback and drives the On* methods. Both receivers are registered in
 * onCreate and unregistered in onDestroy.
 */
package com.bravirel.myagentaccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravirel.myagentaccount.business.GCMIntentService;
import com.bravirel.myagentaccount.business.NetworkChangeListener;

/**
 * Shows the agent portal, opens pushes and follows network changes.
 */
public class MainActivity extends BaseActivity implements NetworkChangeListener.ConnectivityChangeListener {

    private WebView webView;
    private NetworkChangeListener networkChangeListener;

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            openPush(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        // The id is stored first because the login URL on the next lines reads it back from prefs.
        setPrefs(PREF_UDID, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // The login page is skipped when a push URL is present, so the page is not loaded twice.
        // An empty URL counts as absent, so "" still leads to login.
        if (TextUtils.isEmpty(getIntent().getStringExtra(GCMIntentService.EXTRA_URL))) {
            webView.loadUrl(URL_LOGIN_UDID + getPrefs(PREF_UDID));
        }
        // This also runs without a URL, so a message-only launch still shows its toast.
        openPush(getIntent());

        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,
                new IntentFilter(GCMIntentService.NEW_PUSH_EVENT));
        networkChangeListener = new NetworkChangeListener(this);
        registerReceiver(networkChangeListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        // Unregistering both receivers here pairs with registering them in onCreate, so no
        // receiver outlives the activity.
        unregisterReceiver(networkChangeListener);
        super.onDestroy();
    }

    /**
     * URL and message are checked independently. A push with only a message shows a toast without
     * navigating, and null or empty extras are skipped.
     */
    private void openPush(Intent intent) {
        String url = intent.getStringExtra(GCMIntentService.EXTRA_URL);
        String message = intent.getStringExtra(GCMIntentService.EXTRA_MESSAGE);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void OnDisabled() {
    }

    @Override
    public void OnConnected() {
        // Reloads whatever page is current once the network comes back.
        webView.reload();
    }

    @Override
    public void OnConnecting() {
        showToast(getString(R.string.msg_connecting));
    }

    @Override
    public void OnDisconnected() {
        showToast(getString(R.string.msg_disconnected));
    }
}
