/*
 * Broadcast receiver that sorts each connectivity broadcast into connected, connecting or
 * disconnected using NetworkUtil. It forwards only state changes to the listener given to the
 * constructor, because lastTriggeredType remembers the last reported state between broadcasts.
 */
package com.bravirel.myagentaccount.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bravirel.myagentaccount.utils.NetworkUtil;

/**
 * This class will be listening to network connectivity change
 */
public class NetworkChangeListener extends BroadcastReceiver {

    private ConnectivityChangeListener mListener;

    private static int DISABLED = 3;
    private static int CONNECTED = 0;
    private static int CONNECTING = 1;
    private static int DISCONNECTED = 2;

    /**
     * Starts at -1, which matches no state, so the first broadcast always triggers a callback.
     */
    private int lastTriggeredType = -1;

    public NetworkChangeListener(ConnectivityChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Connected is checked before available, so a network that is both reports only
            // OnConnected; a network that is available but not connected counts as connecting.
            if (NetworkUtil.isNetworkConnected(context)) {
                if (lastTriggeredType != CONNECTED) {
                    lastTriggeredType = CONNECTED;
                    mListener.OnConnected();
                }
            } else if (NetworkUtil.isNetworkAvailable(context)) {
                if (lastTriggeredType != CONNECTING) {
                    lastTriggeredType = CONNECTING;
                    mListener.OnConnecting();
                }
            } else {
                if (lastTriggeredType != DISCONNECTED) {
                    lastTriggeredType = DISCONNECTED;
                    mListener.OnDisconnected();
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown by a listener callback, is logged here; the
            // state was recorded before the callback ran, so that change is not reported again.
            e.printStackTrace();
            Log.e("TAG", e.getMessage());
        }
    }

    public interface ConnectivityChangeListener {

        void OnDisabled();

        void OnConnected();

        void OnConnecting();

        void OnDisconnected();

    }

}
