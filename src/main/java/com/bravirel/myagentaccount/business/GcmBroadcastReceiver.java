/*
 * Forwards each GCM broadcast, with all its extras copied, to GCMIntentService through
 * startWakefulService, which holds a wake lock for the service.
 */
package com.bravirel.myagentaccount.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM pushes and hands them to {@link GCMIntentService}, holding a wake lock meanwhile.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, new Intent(context, GCMIntentService.class).putExtras(intent));
        // Marks the ordered broadcast as handled.
        setResultCode(Activity.RESULT_OK);
    }
}
