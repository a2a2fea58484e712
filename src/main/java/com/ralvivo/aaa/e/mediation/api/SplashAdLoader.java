/*
 * Splash loader that a source supplies through MaterialHolder; SplashManager calls load with its
 * request as the listener.
 */
package com.ralvivo.aaa.e.mediation.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.mediation.source.RequestContext;

/**
 * 开屏广告加载器：在 container 里加载并展示。源实现 load 或 loadAd 之一，另一个转交给它。
 */
public interface SplashAdLoader {
    /**
     * The two load methods forward to each other, so an implementation must override at least one;
     * otherwise a call recurses until StackOverflowError.
     */
    default void load(Activity activity, RequestContext requestContext, ViewGroup container, SplashListener listener) {
        loadAd(activity, requestContext, container, listener);
    }

    default void loadAd(Activity activity, RequestContext requestContext, ViewGroup container, SplashListener listener) {
        load(activity, requestContext, container, listener);
    }

    /**
     * By default, cancel does nothing.
     */
    default void cancel() {
    }
}
