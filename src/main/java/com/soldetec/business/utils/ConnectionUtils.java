/*
 * Small wrappers for checks made before network work or before jumping to another app.
 */
package com.soldetec.business.utils;

import android.content.Context;

import com.soldetec.lib.common.utils.NetworkUtils;

/**
 * Network and installed-app checks.
 */
public class ConnectionUtils {

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package is not installed. Any exception, including
            // that one, yields false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
