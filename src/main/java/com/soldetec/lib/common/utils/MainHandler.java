package com.soldetec.lib.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler on the main looper that the app posts its UI work to.
 */
public class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler get() {
        return HANDLER;
    }

    public static Handler getInstance() {
        return HANDLER;
    }

    public static Handler getHandler() {
        return HANDLER;
    }
}
