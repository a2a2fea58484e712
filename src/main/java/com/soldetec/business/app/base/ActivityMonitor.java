/*
 * Registers one set of lifecycle callbacks on the Application and turns each platform callback
 * into updates of ActivityStack, a count of started activities, and calls to a copied list of
 * listeners. The started count drives foreground and background: the start that lifts it from zero
 * fires onForeground, and the stop that brings it back to zero fires onBackground. init has to run
 * before the first activity is created for the stack and the count to see every activity;
 * listeners can be added or removed from any thread at any time.
 */
package com.soldetec.business.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.soldetec.business.app.manager.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches every activity of the app: keeps ActivityStack, counts started activities to tell
 * foreground from background, and tells its listeners.
 */
public class ActivityMonitor {

    /**
     * Each callback has an empty default, so a listener overrides only what it needs.
     */
    public interface ActivityLifecycleListener {
        default void onActivityCreated(Activity activity) {
        }

        /** The activity was started (became visible). */
        default void onActivityOpened(Activity activity) {
        }

        /** The activity was stopped. */
        default void onActivityClosed(Activity activity) {
        }

        default void onActivityResume(Activity activity) {
        }

        default void onActivityPause(Activity activity) {
        }

        default void onActivityDestroyed(Activity activity) {
        }

        /** The app came to the front; activity is the one that started. */
        default void onForeground(Activity activity) {
        }

        default void onBackground(Activity activity) {
        }
    }

    public interface ActivityListener extends ActivityLifecycleListener {
    }

    public interface LifecycleListener extends ActivityLifecycleListener {
    }

    /**
     * Touched only inside the synchronized methods; the callbacks read it through snapshot.
     */
    private static final List<ActivityLifecycleListener> listeners = new ArrayList<>();
    /**
     * Activities between onActivityStarted and onActivityStopped; above zero means the app is in
     * the foreground.
     */
    private static int startedCount;
    private static Application registered;

    /**
     * Once per Application; a new one in the same process (a host that makes one per run, as the
     * tests do) starts with an empty stack and count.
     */
    public static void init(Application application) {
        // Compared by reference, so a second call with the same Application returns here and its
        // callbacks are never registered twice.
        if (registered == application) {
            return;
        }
        registered = application;
        startedCount = 0;
        ActivityStack.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Pushed on create as well as on resume, so the stack holds an activity from its
                // first callback, before it has resumed.
                ActivityStack.push(activity);
                for (ActivityLifecycleListener listener : snapshot()) {
                    listener.onActivityCreated(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                for (ActivityLifecycleListener listener : snapshot()) {
                    // Checked inside the loop, so each listener gets onForeground before its own
                    // onActivityOpened; going from 0 to 1 started, listener A gets foreground then
                    // opened, then listener B the same.
                    if (startedCount == 1) {
                        listener.onForeground(activity);
                    }
                    listener.onActivityOpened(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // push moves an activity already in the stack to the top, so getTopActivity
                // returns the last resumed one.
                ActivityStack.push(activity);
                for (ActivityLifecycleListener listener : snapshot()) {
                    listener.onActivityResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ActivityLifecycleListener listener : snapshot()) {
                    listener.onActivityPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clamped at zero, so a stop with no matching counted start, such as one for an
                // activity started before init reset the count, cannot drive it negative.
                startedCount = Math.max(0, startedCount - 1);
                for (ActivityLifecycleListener listener : snapshot()) {
                    // Closed comes before background for each listener, the mirror of the start
                    // order.
                    listener.onActivityClosed(activity);
                    if (startedCount == 0) {
                        listener.onBackground(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.remove(activity);
                for (ActivityLifecycleListener listener : snapshot()) {
                    listener.onActivityDestroyed(activity);
                }
            }
        });
    }

    /**
     * Callbacks loop over a copy, so a listener may register or unregister during a callback
     * without a ConcurrentModificationException, and the lock is not held while listeners run.
     */
    private static synchronized List<ActivityLifecycleListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    public static synchronized void addListener(ActivityLifecycleListener listener) {
        // Null and a listener already present by equals are ignored, so each listener gets each
        // callback once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void register(ActivityLifecycleListener listener) {
        addListener(listener);
    }

    public static synchronized void unregister(ActivityLifecycleListener listener) {
        listeners.remove(listener);
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }
}
