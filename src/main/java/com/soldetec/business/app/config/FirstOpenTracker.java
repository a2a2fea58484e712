package com.soldetec.business.app.config;

/**
 * Whether this process is the first start after install; AppStartup sets it once.
 */
public class FirstOpenTracker {
    private static boolean firstOpen;

    public static boolean isFirstOpen() {
        return firstOpen;
    }

    public static void setFirstOpen(boolean firstOpen) {
        FirstOpenTracker.firstOpen = firstOpen;
    }
}
