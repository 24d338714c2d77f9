/*
 * Registers the app with GCM on AsyncTask's serial executor, which keeps the blocking network call
 * off the main thread. It stores the registration id and the versionCode it was obtained for, and
 * skips registering when both are already present and current.
 */
package com.bravirel.myagentaccount.business;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.bravirel.myagentaccount.BaseActivity;
import com.bravirel.myagentaccount.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the app with GCM, off the main thread, unless a registration id is already stored for
 * the app's current versionCode.
 */
public class PlayServicesHelper {

    public PlayServicesHelper(final BaseActivity activity) {
        final int appVersion;
        try {
            appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package always exists, so this failure is treated as fatal.
            throw new RuntimeException(e);
        }
        // Unset prefs read as "" and 0, so a first run always registers, and so does a run after
        // an app update.
        if (!activity.getPrefs(BaseActivity.PREF_DEVICE_ID).isEmpty()
                && activity.getIntPrefs(BaseActivity.PREF_APP_VERSION) == appVersion) {
            return;
        }
        final String senderId = activity.getString(R.string.gcm_sender_id);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.setPrefs(BaseActivity.PREF_DEVICE_ID,
                            GoogleCloudMessaging.getInstance(activity).register(senderId));
                    // The version is saved only after the id, so a failed register leaves the old
                    // version in place and the next construction retries.
                    activity.setPrefs(BaseActivity.PREF_APP_VERSION, appVersion);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
