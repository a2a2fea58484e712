/*
 * Keeps one pending wake-up alarm that, after a given delay, broadcasts the key_push_reset_item
 * action to CustomPushReceiver. Each scheduling call first cancels the alarm that matches the same
 * receiver, action and request code, then sets a new one. The single instance is created lazily
 * under the class lock.
 */
package com.soldetec.common.font;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soldetec.common.receiver.CustomPushReceiver;

import java.util.Calendar;

/**
 * Alarm管理器
 */
public class AlarmScheduler {
    private static AlarmScheduler instance;

    private final int requestCode = 192;

    public static synchronized AlarmScheduler getInstance() {
        if (instance == null) {
            instance = new AlarmScheduler();
        }
        return instance;
    }

    /**
     * 在指定延迟后调度重置Alarm
     */
    public void scheduleReset(Context context, long delayMillis) {
        // Cancelling first means repeated calls move the alarm instead of leaving an older one
        // pending.
        cancelReset(context);

        Calendar calendar = Calendar.getInstance();
        // Example: a delay of 60000 puts the trigger at the current wall-clock time plus 60
        // seconds.
        calendar.setTimeInMillis(System.currentTimeMillis() + delayMillis);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CustomPushReceiver.class);
        intent.setAction("key_push_reset_item");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // From KitKat on, set() is inexact and may be batched late, so setWindow limits delivery
        // to a 500 ms window after the trigger; RTC_WAKEUP wakes the device at that wall-clock
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                500L,
                pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                pendingIntent);
        }
    }

    /**
     * 取消已调度的Alarm
     */
    private void cancelReset(Context context) {
        Intent intent = new Intent(context, CustomPushReceiver.class);
        intent.setAction("key_push_reset_item");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Matches by component, action and request code, the same values scheduleReset uses.
        alarmManager.cancel(PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }
}
