package com.soldetec.lib.common.util;

import android.app.Activity;
import android.view.WindowManager;

import com.soldetec.lib.common.utils.ScreenUtils;

/**
 * A screen's window: full screen or not, with dark status bar icons.
 */
public class WindowUtils {

    public static void configure(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ScreenUtils.setStatusBarDark(activity, true);
    }
}
