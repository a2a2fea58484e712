/*
 * Implements both ActivityLifecycleCallback methods as no-ops, so a subclass overrides only the
 * event it needs.
 */
package com.ralvivo.aaa.e.common;

import android.app.Activity;

public class ActivityLifecycleCallbackAdapter implements ActivityLifecycleCallback {
    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
