// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: an interstitial ad.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.AdPlaceholder;

public class KsInterstitialAd {
    public interface AdInteractionListener {
        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onAdShow();

        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onSkippedAd();

        void onAdClosed();
    }

    private final long posId;
    private AdInteractionListener listener;

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    /** The placeholder is an image. */
    public boolean isVideo() {
        return false;
    }

    /** Not bid on. */
    public int getECPM() {
        return 0;
    }

    public void setBidEcpm(int ecpm) {
        // no bidding server to tell
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad over activity until the user closes it. */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final AdInteractionListener l = listener;
        AdPlaceholder.page(activity, AdPlaceholder.view(activity, AdPlaceholder.title(posId), l::onAdClicked), () -> {
            l.onAdClosed();
            l.onPageDismiss();
        });
        AdPlaceholder.post(l::onAdShow);
    }
}
