/*
 * Restarts polling whenever a connectivity broadcast finds the network connected. register
 * attaches one receiver per application context; registering again with the same application does
 * nothing.
 */
package com.soldetec.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.soldetec.business.polling.PollingScheduler;
import com.soldetec.lib.common.utils.NetworkUtils;

/**
 * When the network comes back, polling starts again at once.
 */
public class NetChangeReceiver extends BroadcastReceiver {
    /** The application registered with: once each. */
    private static Context registered;

    public static synchronized void register(Context context) {
        // Compared by identity with the application context, so calls from several activities of
        // one app register once.
        if (registered == context.getApplicationContext()) {
            return;
        }
        registered = context.getApplicationContext();
        registered.registerReceiver(new NetChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isConnected(context)) {
            // Any broadcast that finds the device online restarts polling, including a switch
            // between two connected networks.
            PollingScheduler.stop();
            PollingScheduler.start();
        }
    }
}
