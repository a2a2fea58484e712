package com.soldetec.lib.common.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: each check is true when the tap is allowed, that is when no allowed tap
 * came in the last 500 ms.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = -MIN_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isNotFastClick() {
        return isFastClick();
    }

    public static boolean canClick() {
        return isFastClick();
    }

    public static boolean isValidClick() {
        return isFastClick();
    }

    public static boolean isClickAllowed() {
        return isFastClick();
    }
}
