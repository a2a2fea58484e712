package com.soldetec.business.app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, the last resumed on top; ActivityMonitor keeps it.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void push(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void clear() {
        activities.clear();
    }

    public static synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Whether an activity of the class with this canonical name is alive.
     */
    public static synchronized boolean contains(String canonicalName) {
        for (Activity activity : activities) {
            if (activity.getClass().getCanonicalName().equals(canonicalName) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
