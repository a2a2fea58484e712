/*
 * Wraps one Handler bound to the main looper; every post and remove call goes to that Handler, so
 * removeCallbacks can cancel a Runnable posted by any of the post methods.
 */
package com.ralvivo.aaa.e.components.misc;

import android.os.Handler;
import android.os.Looper;

import com.ralvivo.aaa.e.utils.IHandlerUtils;

public class HandlerImpl implements IHandlerUtils {
    /**
     * Created with each instance, so every HandlerImpl has its own main-thread Handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Handler mainHandler() {
        return handler;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void postAtFrontOfQueue(Runnable runnable) {
        handler.postAtFrontOfQueue(runnable);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
