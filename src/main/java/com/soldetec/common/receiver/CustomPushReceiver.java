package com.soldetec.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldetec.common.route.PushIntentHandler;
import com.soldetec.common.util.CommonUtils;

/**
 * Taps on the step notification and its buttons: routed like a push. The day's reset alarm
 * (AlarmScheduler) redraws the notification.
 */
public class CustomPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("key_push_reset_item".equals(intent.getAction())) {
            CommonUtils.update(context, true);
            return;
        }
        PushIntentHandler.handlePushIntent(context, intent);
    }
}
