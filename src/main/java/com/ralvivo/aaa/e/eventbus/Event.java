/*
 * An event that handles its own payload in onEvent.
 */
package com.ralvivo.aaa.e.eventbus;

/**
 * 一个事件：收到时如何处理由事件自己给出。
 */
public interface Event {
    void onEvent(Object data);
}
