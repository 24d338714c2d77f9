/*
 * Handles incoming cloud messages on the IntentService worker thread. onHandleIntent reads the
 * message type, and for send-error, deleted and regular messages it calls processNotification.
 * That method posts a system notification that opens MainActivity and also sends an in-process
 * broadcast with the same message and URL. Extras that are empty or carry another type produce no
 * notification, but the wake lock taken by GcmBroadcastReceiver is still released at the end.
 */
package com.bravirel.myagentaccount.business;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bravirel.myagentaccount.MainActivity;
import com.bravirel.myagentaccount.R;

import java.util.Random;

/**
 * This {@code IntentService} does the background activity of processing a  message.
 */
public class GCMIntentService extends IntentService {

    /**
     * Action of the in-process broadcast sent for each notification; EXTRA_MESSAGE and EXTRA_URL
     * are the keys used both on that broadcast and on the MainActivity intent.
     */
    public static final String NEW_PUSH_EVENT = "new-push-event";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_URL = "url";
    public static final String GCM_INTENT_SERVICE = "GcmIntentService";
    public static int NOTIFICATION_ID = 1;
    private static final String TAG = GCMIntentService.class.getSimpleName();
    private NotificationManager notificationManager;

    public GCMIntentService() {
        super(GCM_INTENT_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.i(TAG, "new push");

        Random rand = new Random();
        // A random id for each push, kept in the shared static field, so a new notification
        // usually does not replace an earlier one the way a fixed id would.
        NOTIFICATION_ID = rand.nextInt();

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // Classifies the intent as a send error, deleted on server, or a regular message; the
        // branches below compare against only these three constants.
        String messageType = gcm.getMessageType(intent);

        if (extras != null && !extras.isEmpty()) {  // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                processNotification("Send error: ", extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                processNotification("Deleted messages on server: ", extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                processNotification("Message Received", extras);
                Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Details of notification.
     *
     * @param data  Bundle
     * @param title String
     */
    private void processNotification(String title, Bundle data) {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        String messageStr;
        String urlStr;
        // Capitalised keys "Message" and "URL" take precedence over lowercase "message" and "url";
        // when neither form is present, getString gives null and that null is carried into the
        // notification and the broadcast.
        if (data.containsKey("Message")) {
            messageStr = data.getString("Message");
        } else {
            messageStr = data.getString("message");
        }
        if (data.containsKey("URL")) {
            urlStr = data.getString("URL");
        } else {
            urlStr = data.getString("url");
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(EXTRA_MESSAGE, messageStr);
        intent.putExtra(EXTRA_URL, urlStr);
        // Tapping the notification starts MainActivity with the message and URL as extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

        // BigTextStyle lets a long message expand in full, while setContentText is the collapsed
        // single line; the title is always the app name, and the title argument reaches only the
        // log. Lights blink blue 300 ms on and 300 ms off; the vibrate pattern waits 100 ms,
        // vibrates 250 ms, pauses 100 ms, then vibrates 500 ms; DEFAULT_SOUND adds only the
        // default sound, so the custom lights and vibration stay in effect.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageStr))
                .setContentText(messageStr)
                .setLights(Color.BLUE, 300, 300)
                .setVibrate(new long[]{100, 250, 100, 500})
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        Intent intentNewPush = new Intent(NEW_PUSH_EVENT);
        intentNewPush.putExtra(EXTRA_MESSAGE, messageStr);
        intentNewPush.putExtra(EXTRA_URL, urlStr);
        // LocalBroadcastManager delivers only to receivers registered in this app process, letting
        // an open screen react to the push without going through the notification.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentNewPush);

        Log.i(TAG, "Broadcasting event " + title + " with data: " + messageStr);
    }
}
