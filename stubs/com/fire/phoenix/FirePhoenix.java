/*
 * Stand-in for the keep-alive SDK (com.fire.phoenix), which no registry serves. The real SDK runs
 * watchdog processes and a foreground service; here keepAlive only posts the configured foreground
 * notification, as that service would show it.
 */
package com.fire.phoenix;

import android.app.NotificationManager;
import android.content.Context;

public class FirePhoenix {
    private static FPConfig config;
    private static boolean initialized;

    public static void preInit(FPConfig fpConfig) {
        config = fpConfig;
    }

    public static void init() {
        initialized = config != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void keepAlive() {
        if (!initialized || config.notification == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) config.application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(config.notificationId, config.notification);
        }
    }
}
