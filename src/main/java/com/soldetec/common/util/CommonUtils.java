package com.soldetec.common.util;

import android.content.Context;

import com.soldetec.common.font.NotificationHelper;

/**
 * Redraws the ongoing step notification with the latest steps and coins.
 */
public class CommonUtils {

    public static void update(Context context, boolean force) {
        NotificationHelper.getInstance(context).showNotification(context, null);
    }

    public static void refresh(Context context) {
        update(context, false);
    }
}
