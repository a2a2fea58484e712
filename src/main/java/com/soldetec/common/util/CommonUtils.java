package com.soldetec.common.util;

import android.content.Context;

import com.soldetec.business.walk.manager.StepManager;
import com.soldetec.common.font.AlarmScheduler;
import com.soldetec.common.font.NotificationHelper;
import com.soldetec.common.provider.GlobalProvider;

import java.util.Calendar;

/**
 * Redraws the ongoing step notification with the latest steps and coins, and sets the alarm that
 * redraws it when the day turns.
 */
public class CommonUtils {

    public static void update(Context context, boolean force) {
        GlobalProvider.putInt(context, "key_step_count", StepManager.getInstance().getAndStep());
        NotificationHelper.getInstance(context).showNotification(context, null);
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        AlarmScheduler.getInstance().scheduleReset(context, midnight.getTimeInMillis() - System.currentTimeMillis());
    }

    public static void refresh(Context context) {
        update(context, false);
    }
}
