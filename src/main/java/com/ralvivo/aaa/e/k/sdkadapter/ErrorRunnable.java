/*
 * Stores an error code and message. When run, it builds a LoadMaterialError from them and hands it
 * to onError of the callback held by the given SdkLoadCallback.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;

/**
 * 在主线程把 SDK 的加载错误交给聚合。
 */
class ErrorRunnable implements Runnable {
    private final SdkLoadCallback callback;
    private final int code;
    private final String message;

    ErrorRunnable(SdkLoadCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.callback.onError(new LoadMaterialError(code, message));
    }
}
