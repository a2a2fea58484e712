/*
 * Delivers events on the Android main thread: post queues a Runnable on a Handler bound to the
 * main looper, and that Runnable later hands the same event and object to the dispatcher.
 */
package com.ralvivo.aaa.e.eventbus.poster;

import android.os.Handler;
import android.os.Looper;

import com.ralvivo.aaa.e.eventbus.Event;

public class MainThreadEventPoster implements EventPoster {

    private final Handler handler = new Handler(Looper.getMainLooper());

    EventBusDispatcher delegate = new EventBusDispatcher();

    @Override
    public void post(final Event event, final Object object) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.dispatch(event, object);
            }
        });
    }

}
