package com.stone.aaa.view.ad;

/**
 * What an ad container tells its caller: the ad was shown, clicked, or closed by stop.
 */
public interface AdCallback {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
