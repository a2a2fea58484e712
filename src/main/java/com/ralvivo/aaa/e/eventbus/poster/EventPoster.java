/*
 * Single-method contract that takes an Event together with its data object.
 */
package com.ralvivo.aaa.e.eventbus.poster;

import com.ralvivo.aaa.e.eventbus.Event;

/**
 * 把事件投递到某个线程上处理。
 */
public interface EventPoster {
    void post(Event event, Object data);
}
