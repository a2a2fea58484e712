// Stand-in for the YKY (Klevin) ad SDK (com.tencent.klevin), which no registry serves: a splash ad.
// Nothing hands this SDK an activity or a container, so the placeholder splash runs unseen: shown,
// then after AdPlaceholder.PLAY_MS closed.
package com.tencent.klevin.ads.ad;

import standin.AdPlaceholder;

public class SplashAd {
    public interface SplashAdLoadListener {
        void onAdLoadError(int code, String message);

        void onAdLoaded(SplashAd ad);

        void onTimeOut();
    }

    public interface SplashAdListener {
        void onAdError(int code, String message);

        void onAdClick();

        void onAdShow();

        void onAdClosed();

        void onAdSkip();
    }

    private SplashAdListener listener;

    private SplashAd() {
    }

    /** The placeholder is there at once, so it never times out. */
    public static void load(SplashAdRequest request, final SplashAdLoadListener listener) {
        if (request.posId <= 0) {
            AdPlaceholder.post(() -> listener.onAdLoadError(1, "no position id"));
            return;
        }
        final SplashAd ad = new SplashAd();
        AdPlaceholder.post(() -> listener.onAdLoaded(ad));
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        final SplashAdListener l = listener;
        AdPlaceholder.post(l::onAdShow);
        AdPlaceholder.post(l::onAdClosed, AdPlaceholder.PLAY_MS);
    }
}
