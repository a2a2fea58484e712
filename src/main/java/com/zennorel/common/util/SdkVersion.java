/*
 * Reports whether the device runs Android O (API 26) or later.
 */
package com.zennorel.common.util;

import android.os.Build;

public class SdkVersion {
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
