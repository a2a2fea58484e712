package com.soldetec.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldetec.common.route.PushIntentHandler;

/**
 * Taps on the step notification and its buttons: routed like a push.
 */
public class CustomPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushIntentHandler.handlePushIntent(context, intent);
    }
}
