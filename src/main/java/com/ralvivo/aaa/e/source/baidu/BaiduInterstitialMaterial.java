/*
 * Wraps a loaded `InterstitialAd` as an interstitial material whose metadata comes from
 * `BaiduInterstitialConverter` at construction. `show` counts an exposure, keeps the caller's
 * listener and asks the SDK ad to display itself. The notify methods are driven by
 * `InterstitialLoadListener`. Each one forwards its event first to the base class's interaction
 * listener, then to the listener passed to `show`.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.app.Activity;

import com.ralvivo.aaa.e.mediation.api.IInterstitialListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractInterstitialMaterial;
import com.qsmy.walkmonkey.api.InterstitialAd;

public class BaiduInterstitialMaterial extends AbstractInterstitialMaterial {
    private InterstitialAd ad;
    /**
     * Null until `show` runs, so events arriving earlier reach only the interaction listener.
     */
    private IInterstitialListener listener;

    public BaiduInterstitialMaterial(InterstitialAd ad) {
        super(BaiduInterstitialConverter.toMaterial(ad));
        this.ad = ad;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        // The exposure is counted when `show` is called, before the SDK reports that the ad is
        // presented.
        increaseExposedCount();
        this.listener = listener;
        ad.showAd(activity);
    }

    @Override
    public int getMaterialType() {
        // Fixed type 3, the same code `BaiduNativeMaterial` gives to style types 28 to 30.
        return 3;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    public void notifyAdClick() {
        // The click is reported before any listener is notified.
        reportClick();
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void notifyAdClose() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        if (listener != null) {
            listener.onAdClose();
        }
    }

    public void notifyAdShow() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
