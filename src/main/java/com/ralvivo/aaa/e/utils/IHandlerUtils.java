/*
 * Posts, delays, front-queues and removes Runnables on the Handler returned by mainHandler.
 * MediationUtils posts its listener callbacks through here.
 */
package com.ralvivo.aaa.e.utils;

import android.os.Handler;

public interface IHandlerUtils {
    Handler mainHandler();

    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    void postAtFrontOfQueue(Runnable runnable);

    void removeCallbacks(Runnable runnable);
}
