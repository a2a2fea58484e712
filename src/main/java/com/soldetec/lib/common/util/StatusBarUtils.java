package com.soldetec.lib.common.util;

import android.content.Context;

import com.soldetec.lib.common.utils.ScreenUtils;

/**
 * The status bar's height in px.
 */
public class StatusBarUtils {

    public static int getBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}
