/*
 * Follows a push from the GCM broadcast through GCMIntentService to a notification and a local
 * broadcast. It checks which extra keys win, what odd intents post, and that GCM registration in
 * PlayServicesHelper runs once per app version.
 */
package com.bravirel.myagentaccount.business;

import android.app.*;
import android.content.*;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.bravirel.myagentaccount.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.concurrent.FutureTask;

import static com.bravirel.myagentaccount.BaseActivity.*;
import static com.bravirel.myagentaccount.business.GCMIntentService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the intent service synchronously and returns every notification posted so far in this
     * test, not just those from this call.
     */
    private List<Notification> handle(Intent intent) {
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushReachesServiceWhichNotifiesAndBroadcasts() {
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(NEW_PUSH_EVENT));
        // The ordered broadcast with the GCM receive action reaches GcmBroadcastReceiver, which
        // only starts the service. Robolectric does not run it, so handle runs it by hand.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "Hello").putExtra("url", "https://portal.test/a"), null);
        ShadowLooper.idleMainLooper();
        Notification notification = handle(shadowOf(app).getNextStartedService()).get(0);
        // A second idle delivers the local broadcast the service sent.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        for (Intent intent : new Intent[]{opened, broadcasts.get(0)}) {
            assertEquals("Hello", intent.getStringExtra(EXTRA_MESSAGE));
            assertEquals("https://portal.test/a", intent.getStringExtra(EXTRA_URL));
        }
    }

    /**
     * When both spellings are present, "Message" and "URL" take precedence over the lower-case
     * keys.
     */
    @Test
    public void capitalisedKeysWin() {
        Intent opened = shadowOf(handle(new Intent().putExtra("Message", "Big").putExtra("message", "small")
                .putExtra("URL", "https://big").putExtra("url", "https://small")).get(0).contentIntent).getSavedIntent();
        assertEquals("Big", opened.getStringExtra(EXTRA_MESSAGE));
        assertEquals("https://big", opened.getStringExtra(EXTRA_URL));
    }

    @Test
    public void sendErrorPostsAndEmptyExtrasPostNothing() {
        // A send_error still posts a notification. The count stays at 1 after an empty intent, so
        // that intent added none.
        assertEquals(1, handle(new Intent().putExtra("message_type", "send_error").putExtra("message", "x")).size());
        assertEquals(1, handle(new Intent()).size());
    }

    /**
     * AsyncTask.execute queues registration on the serial executor, so waiting for a task queued
     * after it ensures registration has finished.
     */
    private BaseActivity create() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        FutureTask<Void> registered = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(registered);
        registered.get();
        return activity;
    }

    @Test
    public void registersOncePerAppVersion() throws Exception {
        BaseActivity activity = create();
        String id = activity.getPrefs(PREF_DEVICE_ID);
        assertFalse(id.isEmpty());
        // 1 is the app's versionCode under this test setup.
        assertEquals(1, activity.getIntPrefs(PREF_APP_VERSION));
        // With the id and version already stored, the second create skips register. The stub hands
        // out a new id on every call, so an unchanged id proves no call was made.
        assertEquals(id, create().getPrefs(PREF_DEVICE_ID));
        // A stale version forces a fresh registration and thus a different id.
        activity.setPrefs(PREF_APP_VERSION, 0);
        assertNotEquals(id, create().getPrefs(PREF_DEVICE_ID));
    }
}
