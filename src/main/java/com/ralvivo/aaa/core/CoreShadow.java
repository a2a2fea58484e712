/*
 * Holds the process-wide ICoreShadow. Until init runs, getInstance returns a NullCoreShadow whose
 * getContext yields null. The first init builds a CoreShadowImpl, publishes it wrapped in a
 * CoreShadow, then starts it. Every later init returns at once and ignores the application and
 * config it is given.
 */
package com.ralvivo.aaa.core;

import android.app.Application;
import android.content.Context;

public class CoreShadow implements ICoreShadow {
    private static boolean initialized;
    private static ICoreShadow sInstance = new NullCoreShadow();

    private ICoreShadow origin;

    private CoreShadow(ICoreShadow origin) {
        this.origin = origin;
    }

    public static ICoreShadow getInstance() {
        return sInstance;
    }

    public static void init(Application application, ShadowConfig config) {
        if (initialized) {
            return;
        }
        // The flag is set before the work below, so a call that arrives while start is still
        // running returns early instead of starting a second time.
        initialized = true;
        CoreShadowImpl shadowImpl = CoreShadowImpl.create(application, config);
        // The instance is published before start, so code reached from start can already call
        // getInstance().getContext().
        sInstance = new CoreShadow(shadowImpl);
        shadowImpl.start();
    }

    public static boolean initialized() {
        return initialized;
    }

    @Override
    public Context getContext() {
        return origin.getContext();
    }

    private static class NullCoreShadow implements ICoreShadow {
        @Override
        public Context getContext() {
            return null;
        }
    }
}
