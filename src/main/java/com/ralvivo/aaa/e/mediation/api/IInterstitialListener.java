/*
 * Show, click and close callbacks for an interstitial ad.
 */
package com.ralvivo.aaa.e.mediation.api;

public interface IInterstitialListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
