/*
 * Receives a raw response string; StepCounter passes null when a request is throttled or fails.
 */
package com.soldetec.business.walk.callback;

/**
 * 异步请求返回
 */

public interface ResultListener {
    void onResult(String result);
}
