package com.android.common.util;

import android.util.DisplayMetrics;

import com.soldetec.business.AppGlobals;

/**
 * Screen size and dp conversions from the app's display metrics.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        return AppGlobals.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float pxToDp(float px) {
        return px / metrics().density;
    }

    public static float dp2px(float dp) {
        return dp * metrics().density;
    }
}
