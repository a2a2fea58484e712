/*
 * Tracks whether any activity of the app is started by counting lifecycle start and stop
 * callbacks, and tells registered listeners when that count moves between zero and nonzero. A
 * single tracker instance is registered with the Application, while the count, the last dispatched
 * state and the listener list are static and shared. Listeners are held through weak references,
 * so one no longer held elsewhere can be collected and its slot reused.
 */
package com.zennorel.common.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts false like wasForeground, so the first start fires onForeground and the first stop
     * that brings the count to zero fires onBackground; no background event is sent before any
     * activity has started.
     */
    @SuppressWarnings({"RedundantFieldInitialization", "FieldCanBeLocal"})
    private static boolean wasBackground = false;

    private static boolean wasForeground = false;

    /**
     * Number of activities between onActivityStarted and onActivityStopped; above zero means
     * foreground.
     */
    private static int startedCount = 0;

    /**
     * Only the first call registers the tracker; later calls, even with another Application, do
     * nothing.
     */
    public static void register(Application application) {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    instance = new ForegroundTracker();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override public void onActivityStarted(Activity activity) {
        startedCount++;
        dispatchState(activity);
    }

    @Override public void onActivityResumed(Activity activity) {
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivityStopped(Activity activity) {
        startedCount--;
        dispatchState(activity);
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    /**
     * Fires an event only on a change of state. With one activity, its start takes the count from
     * 0 to 1 and fires onForeground. Opening a second activity takes the count from 1 to 2 and the
     * first's stop brings it back to 1, firing nothing. The last stop, from 1 to 0, fires
     * onBackground.
     */
    private static void dispatchState(Activity activity) {
        boolean isForeground = isForeground();
        boolean isBackground = !isForeground;
        if (!wasForeground && isForeground) {
            notifyForeground(activity);
        }
        if (!wasBackground && isBackground) {
            notifyBackground(activity);
        }
        wasForeground = isForeground;
        wasBackground = isBackground;
    }

    /**
     * Synchronized on the class like addListener, so the list is not changed while it is iterated;
     * entries whose listener was collected are skipped.
     */
    private static synchronized void notifyForeground(Activity activity) {
        for (ListenerRef ref : listeners) {
            ForegroundListener listener = ref.getListener();
            if (listener != null) {
                listener.onForeground(activity);
            }
        }
    }

    private static synchronized void notifyBackground(Activity activity) {
        for (ListenerRef ref : listeners) {
            ForegroundListener listener = ref.getListener();
            if (listener != null) {
                listener.onBackground(activity);
            }
        }
    }

    /**
     * Reuses the first entry whose weak reference was cleared instead of growing the list; null is
     * ignored, and a listener added twice gets two entries and is notified twice.
     */
    public static synchronized void addListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            ListenerRef ref = listeners.get(i);
            if (!ref.isAlive()) {
                ref.setListener(listener);
                return;
            }
        }
        listeners.add(new ListenerRef(listener));
    }

    private static final List<ListenerRef> listeners = new LinkedList<>();

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);

        void onReset();
    }

    /**
     * Mutable holder around a weak reference, so addListener can refill a dead slot in place.
     */
    static class ListenerRef {
        WeakReference<ForegroundListener> listenerRef;

        ListenerRef(ForegroundListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        boolean isAlive() {
            return listenerRef != null && listenerRef.get() != null;
        }

        void setListener(ForegroundListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        ForegroundListener getListener() {
            return listenerRef == null ? null : listenerRef.get();
        }
    }

    private static ForegroundTracker instance;

}
