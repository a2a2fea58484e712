/*
 * Delivers events off the calling thread. Each post wraps the dispatch in a Runnable and queues it
 * on a dedicated HandlerThread, which the constructor starts, so events run one at a time in
 * posting order on that thread.
 */
package com.ralvivo.aaa.e.eventbus.poster;

import android.os.Handler;
import android.os.HandlerThread;

import com.ralvivo.aaa.e.eventbus.Event;

public class BackgroundEventPoster implements EventPoster {

    private final LooperThread backgroundThread;

    private final EventBusDispatcher delegate = new EventBusDispatcher();

    public BackgroundEventPoster() {
        backgroundThread = new LooperThread(BackgroundEventPoster.class.getSimpleName());
        backgroundThread.start();
    }

    @Override
    public void post(final Event event, final Object object) {
        backgroundThread.post(new Runnable() {
            @Override
            public void run() {
                delegate.dispatch(event, object);
            }
        });
    }

    private static class LooperThread extends HandlerThread {
        Handler handler;

        public LooperThread(String name) {
            super(name);
        }

        public void post(Runnable runnable) {
            handler.post(runnable);
        }

        @Override
        public synchronized void start() {
            super.start();
            // The Handler can only be built after super.start(), because getLooper() waits until
            // the new thread has prepared its looper; post() depends on this handler, so it must
            // not run before start().
            handler = new Handler(getLooper());
        }
    }
}
