/*
 * Events a source reports to a material; only click, show and close must be implemented.
 */
package com.ralvivo.aaa.e.mediation.api;

/**
 * 广告源向素材报告的交互事件。
 */
public interface InteractionListener {
    void onAdClick();

    void onAdShow();

    void onAdClose();

    default void onAdSkip() {
    }

    default void onAdPlayEnd() {
    }

    default void onVideoStart() {
    }

    /**
     * Video completion defaults to onAdPlayEnd, so overriding onAdPlayEnd covers both events.
     */
    default void onVideoComplete() {
        onAdPlayEnd();
    }

    default void onAdError() {
    }
}
