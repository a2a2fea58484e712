package com.soldetec.business.ijk.player;

import android.content.Context;

/**
 * Readies video playback once per process. The app's videos play inside the ad SDKs' own views
 * here, so there is no player library to load.
 */
public class IjkPlayerInitializer {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
