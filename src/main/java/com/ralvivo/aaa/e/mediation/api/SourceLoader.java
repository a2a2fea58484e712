/*
 * Loader that one ad source supplies to fetch materials of type T.
 */
package com.ralvivo.aaa.e.mediation.api;

import android.content.Context;

import com.ralvivo.aaa.e.mediation.source.RequestContext;

/**
 * 一个广告源的加载器。源实现 load 或 loadAd 之一，另一个转交给它。
 */
public interface SourceLoader<T extends IMaterial> {
    /**
     * load and loadAd forward to each other, so an implementation must override at least one; with
     * neither, any call recurses until StackOverflowError.
     */
    default void load(Context context, RequestContext requestContext, LoadCallback<T> callback) {
        loadAd(context, requestContext, callback);
    }

    default void loadAd(Context context, RequestContext requestContext, LoadCallback<T> callback) {
        load(context, requestContext, callback);
    }
}
