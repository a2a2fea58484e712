/*
 * Stand-in for the keep-alive SDK's config (com.fire.phoenix), which no registry serves: the
 * foreground notification it keeps the app alive with, and its log switches.
 */
package com.fire.phoenix;

import android.app.Application;
import android.app.Notification;

public class FPConfig {
    final Application application;
    final int notificationId;
    final Notification notification;
    final boolean debug;
    final boolean eventLog;

    private FPConfig(Builder builder) {
        application = builder.application;
        notificationId = builder.notificationId;
        notification = builder.notification;
        debug = builder.debug;
        eventLog = builder.eventLog;
    }

    public static class Builder {
        private final Application application;
        private int notificationId;
        private Notification notification;
        private boolean debug;
        private boolean eventLog;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setForegroundNotification(int id, Notification notification) {
            this.notificationId = id;
            this.notification = notification;
            return this;
        }

        public Builder setDebugEnable(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEventLogEnable(boolean eventLog) {
            this.eventLog = eventLog;
            return this;
        }

        public FPConfig build() {
            return new FPConfig(this);
        }
    }
}
