// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: a full-screen video ad.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.AdPlaceholder;

public class KsFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();

        void onAdClicked();
    }

    private final long posId;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    /** Not bid on. */
    public int getECPM() {
        return 0;
    }

    public void setBidEcpm(int ecpm) {
        // no bidding server to tell
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad over activity until the user closes it. */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        final FullScreenVideoAdInteractionListener l = listener;
        AdPlaceholder.page(activity, AdPlaceholder.view(activity, AdPlaceholder.title(posId), l::onAdClicked),
                l::onPageDismiss);
        AdPlaceholder.post(l::onVideoPlayStart);
    }
}
