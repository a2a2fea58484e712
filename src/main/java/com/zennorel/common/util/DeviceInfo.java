/*
 * Reads the host package's versionName, giving "" when the package lookup throws.
 */
package com.zennorel.common.util;

import android.content.Context;

/**
 * The host app's package values.
 */
public class DeviceInfo {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
