/*
 * Tracks foreground state and the top Activity, and registers lifecycle and app-state listeners;
 * ActivityLifecycleObservable implements it.
 */
package com.ralvivo.aaa.e.common;

import android.app.Activity;

public interface IActivityLifecycleObservable {
    void addActivityLifecycleCallback(ActivityLifecycleCallback callback);

    void addAppStateCallback(AppStateCallback callback);

    void addMainAppStateCallback(AppStateCallback callback);

    boolean isAppForeground();

    boolean isMainAppForeground();

    boolean isMainAppResumeFromBackground();

    Activity topActivity();
}
