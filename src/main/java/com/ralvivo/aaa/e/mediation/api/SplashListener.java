/*
 * Callbacks that a splash source sends back to the engine.
 */
package com.ralvivo.aaa.e.mediation.api;

import android.view.ViewGroup;

import com.ralvivo.aaa.e.mediation.source.ISplashMaterial;

/**
 * 开屏广告源的回调。各源用的同义名字都交给引擎实现的七个方法。
 */
public interface SplashListener {
    void onLoaded(ViewGroup container, ISplashMaterial material);

    void onLoadFailed(int code, String message);

    void onShow(ViewGroup container, ISplashMaterial material);

    void onShowFailed();

    void onAdClicked();

    void onAdDismiss();

    void onAdSkip();

    /**
     * The load synonyms onAdLoaded and onMaterialLoaded forward to onLoaded.
     */
    default void onAdLoaded(ViewGroup container, ISplashMaterial material) {
        onLoaded(container, material);
    }

    default void onMaterialLoaded(ViewGroup container, ISplashMaterial material) {
        onLoaded(container, material);
    }

    /**
     * Both error forms that take a code and a message count as load failures.
     */
    default void onError(int code, String message) {
        onLoadFailed(code, message);
    }

    default void onAdError(int code, String message) {
        onLoadFailed(code, message);
    }

    /**
     * The no-argument onAdError counts as a show failure, unlike the two-argument form, which is a
     * load failure.
     */
    default void onAdError() {
        onShowFailed();
    }

    /**
     * onAdShow, onAdExposed and onAdPresent all count as onShow.
     */
    default void onAdShow(ViewGroup container, ISplashMaterial material) {
        onShow(container, material);
    }

    default void onAdExposed(ViewGroup container, ISplashMaterial material) {
        onShow(container, material);
    }

    default void onAdPresent(ViewGroup container, ISplashMaterial material) {
        onShow(container, material);
    }

    /**
     * Close and time-over both end as a dismiss.
     */
    default void onClose() {
        onAdDismiss();
    }

    default void onAdTimeOver() {
        onAdDismiss();
    }
}
