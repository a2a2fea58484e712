/*
 * Listener for Activity creation and destruction, fed by ActivityLifecycleObservable's forwarding.
 */
package com.ralvivo.aaa.e.common;

import android.app.Activity;

public interface ActivityLifecycleCallback {
    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);
}
