/*
 * Reads device settings for the current app: notification permission, usage-stats access,
 * exemption from battery optimisation and whether location is on. Each method picks an API by SDK
 * level and prints and catches any Exception. On failure, or when no branch applies, it falls back
 * to a default: false, or -1 for the notification status string.
 */
package com.zennorel.common.util;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceSettings {

    /**
     * Returns 1 when notifications are enabled and 0 when disabled. Returns -1 below KitKat or
     * when the lookup fails.
     */
    public static String getNotificationStatus(Context context) {
        String status = "-1";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                status = manager.areNotificationsEnabled() ? "1" : "0";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass;
                // Before Android N there is no public notification query, so the hidden
                // OP_POST_NOTIFICATION op code is read by reflection and checked with
                // checkOpNoThrow; a result of 0, which is AppOpsManager.MODE_ALLOWED, counts as
                // enabled.
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the argument passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                status = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0) ? "1" : "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * A status of -1 maps to false, so an unknown state reads as disabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        String status = getNotificationStatus(context);
        return "1".equals(status);
    }

    public static boolean hasUsageStatsPermission(Context context) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, gives false.
                int mode = mAppOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        android.os.Process.myUid(), context.getPackageName());
                result = mode == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isIgnoringBatteryOptimizations2(Context context) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // Below Android M there is no exemption API, so false is returned.
                result = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isLocationEnabled2(Context context) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                result = locationManager.isLocationEnabled();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Any mode other than LOCATION_MODE_OFF counts as enabled, and this branch returns
                // directly. A missing setting throws SettingNotFoundException, which the catch
                // turns into false.
                int mode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                return (mode != Settings.Secure.LOCATION_MODE_OFF);
            } else {
                // Below KitKat, location counts as on when any provider is listed as allowed.
                String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                result = !TextUtils.isEmpty(locationProviders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
