package com.android.base.util;

import android.app.Activity;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.config.AppConfig;

/**
 * The app's identity and device ids for the ad parameters.
 */
public class AppUtils {

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static String getSoftName() {
        return AppGlobals.getContext().getPackageName();
    }

    public static String getSoftType() {
        return AppConfig.getAppTypeId();
    }

    public static String getImei() {
        return AppConfig.getIme();
    }

    public static String getAndroidId() {
        return AppConfig.getDeviceId();
    }
}
