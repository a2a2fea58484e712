/*
 * Calls event.onEvent(data) synchronously on the caller's thread, ignoring a null event.
 */
package com.ralvivo.aaa.e.eventbus.poster;

import com.ralvivo.aaa.e.eventbus.Event;

/**
 * 在当前线程处理事件。
 */
public class EventBusDispatcher {
    public void dispatch(Event event, Object data) {
        if (event != null) {
            event.onEvent(data);
        }
    }
}
