/*
 * Tells whether an activity is null, finishing or destroyed, and reads the device's manufacturer
 * and model from Build.
 */
package com.soldetec.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * Activity state checks and the phone maker's system.
 */
public class ActivityUtils {

    /**
     * Checks only for finishing; use isActivityDestroyed to also catch an activity that is already
     * destroyed.
     */
    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFinished(Activity activity) {
        return isActivityFinished(activity);
    }

    public static boolean isDestroyed(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isInvalid(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isMiui() {
        // Compares Build.MANUFACTURER ignoring case, so differently capitalised maker strings
        // still match.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The maker and model of the phone the app is installed on.
     */
    public static String getInstallPhone(Context context) {
        // The context argument is not used; the result is the maker and the model joined by one
        // space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
