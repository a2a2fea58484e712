package com.zennorel.common.business.stats;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.zennorel.common.business.antifraud.StatsHelper;
import com.zennorel.common.config.AppEnv;

import java.io.File;

/**
 * Device facts for the risk-control params.
 */
public class DeviceStatsUtil {

    /** "1" when the phone is rooted (an su binary is present). */
    public static String getIsyueyu() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return "1";
            }
        }
        return "0";
    }

    public static String getLastGyroXYZ() {
        return StatsHelper.getLastGyro();
    }

    public static String getThisGyroXYZ() {
        return StatsHelper.getThisGyro();
    }

    /** The app's package and version. */
    public static String getAppInfo() {
        Context context = AppEnv.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName + "," + info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The boot time, in seconds since the epoch. */
    public static String getDeviceRestart() {
        return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
    }

    /** "1" when the screen is locked with a PIN, pattern or password. */
    public static String getOpenPassword() {
        KeyguardManager manager = (KeyguardManager) AppEnv.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isDeviceSecure() ? "1" : "0";
    }

    /** The serving cell; not read without phone permission. */
    public static String getBaseStation() {
        return "";
    }
}
