/*
 * Holds process-wide static values, namely an Application, a Context and a ready flag, each
 * written and read through plain static setters and getters with no checks.
 */
package com.soldetec.business;

import android.app.Application;
import android.content.Context;

public class AppGlobals {

    private static Application application;

    public static void setApplication(Application application) {
        AppGlobals.application = application;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppGlobals.context = context;
    }

    private static Context context;

    /**
     * Stays false until setReady(true) is called.
     */
    private static boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        AppGlobals.ready = ready;
    }
}
