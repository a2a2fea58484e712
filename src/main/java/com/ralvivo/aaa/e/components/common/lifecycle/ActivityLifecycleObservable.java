/*
 * Registers itself with the Application at construction and keeps app-wide Activity state from the
 * framework's lifecycle calls. A counter of started Activities decides foreground. When it goes
 * from 0 to 1 on a start, every app-state listener gets onAppForeground; when it goes from 1 to 0
 * on a stop, they get onAppBackground. The top Activity is updated on create and resume and held
 * weakly. Create and destroy events are forwarded to the lifecycle listeners.
 */
package com.ralvivo.aaa.e.components.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ralvivo.aaa.e.common.ActivityLifecycleCallback;
import com.ralvivo.aaa.e.common.AppStateCallback;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 跟踪应用内 Activity：前后台切换、栈顶 Activity，并把生命周期事件转给登记的回调。
 */
public class ActivityLifecycleObservable implements IActivityLifecycleObservable, Application.ActivityLifecycleCallbacks {
    /**
     * Copy-on-write lists let a listener be added while an event loop is iterating, without a
     * ConcurrentModificationException.
     */
    private final List<ActivityLifecycleCallback> lifecycleCallbacks = new CopyOnWriteArrayList<>();
    private final List<AppStateCallback> appStateCallbacks = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> top = new WeakReference<>(null);
    /**
     * Count of Activities between onActivityStarted and onActivityStopped; above zero means
     * foreground.
     */
    private int startedCount;
    /**
     * Set at the first background transition and never cleared, so every foreground entry after it
     * reports a resume from background.
     */
    private boolean wentBackground;
    private boolean resumeFromBackground;

    public ActivityLifecycleObservable(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void addActivityLifecycleCallback(ActivityLifecycleCallback callback) {
        lifecycleCallbacks.add(callback);
    }

    @Override
    public void addAppStateCallback(AppStateCallback callback) {
        appStateCallbacks.add(callback);
    }

    @Override
    public void addMainAppStateCallback(AppStateCallback callback) {
        // The main-app variants use the same list and counter as the plain ones.
        addAppStateCallback(callback);
    }

    @Override
    public boolean isAppForeground() {
        return startedCount > 0;
    }

    @Override
    public boolean isMainAppForeground() {
        return isAppForeground();
    }

    @Override
    public boolean isMainAppResumeFromBackground() {
        return resumeFromBackground;
    }

    @Override
    public Activity topActivity() {
        return top.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top = new WeakReference<>(activity);
        for (ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: starting A moves the count from 0 to 1 and fires foreground; starting B over A
        // moves it from 1 to 2 and fires nothing.
        if (startedCount++ == 0) {
            resumeFromBackground = wentBackground;
            for (AppStateCallback callback : appStateCallbacks) {
                callback.onAppForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps the count from going negative when a stop arrives without a
        // matching start.
        if (startedCount > 0 && --startedCount == 0) {
            wentBackground = true;
            for (AppStateCallback callback : appStateCallbacks) {
                callback.onAppBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleCallback callback : lifecycleCallbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
