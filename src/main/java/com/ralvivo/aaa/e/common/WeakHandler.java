/*
 * A Handler that holds its callback only weakly, so a queued message does not keep the callback's
 * owner alive; handleMessage forwards each message only while the callback still exists.
 */
package com.ralvivo.aaa.e.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用回调对象的 Handler，消息交给 {@link Callback#handleMsg}。
 */
public class WeakHandler extends Handler {
    public interface Callback {
        void handleMsg(Message msg);
    }

    private final WeakReference<Callback> callback;

    public WeakHandler(Callback callback) {
        // Defaults to the main looper, so handleMsg runs on the main thread.
        this(Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback target = callback.get();
        if (target != null) {
            target.handleMsg(msg);
        }
    }
}
