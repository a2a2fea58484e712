/*
 * Reports whether notification text is dark and whether notifications are enabled, for a context.
 */
package com.ralvivo.aaa.e.utils;

import android.content.Context;

public interface NotificationApi {
    boolean isTextColorDark(Context context);

    boolean areNotificationsEnabled(Context context);
}
