/*
 * Wraps one Kuaishou interstitial ad as a mediation material. It reports eCPM and bid wins, and
 * show relays the SDK's show, click and close events to the material's interaction listener and to
 * the caller's listener. It keeps no static state and registers no lifecycle callback, so a close
 * is only ever reported from the SDK's onAdClosed.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ralvivo.aaa.e.mediation.api.IInterstitialListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractInterstitialMaterial;

public class KsInterstitialMaterial extends AbstractInterstitialMaterial {
    private KsInterstitialAd ksInterstitialAd;

    public KsInterstitialMaterial(KsInterstitialAd ksInterstitialAd) {
        // Converts the SDK ad into the shared model that the base class keeps.
        super(KsInterstitialAdParser.toInterstitialAd(ksInterstitialAd));
        this.ksInterstitialAd = ksInterstitialAd;
    }

    @Override
    public String getECPMLevel() {
        // The eCPM is returned as decimal text, e.g. 900 becomes "900".
        return ksInterstitialAd.getECPM() + "";
    }

    @Override
    public void onBiddingWin(int ecpm) {
        // The SDK learns the winning price before the shared bidding report runs.
        ksInterstitialAd.setBidEcpm(ecpm);
        reportBiddingWin(ecpm);
    }

    @Override
    public void show(Activity activity, final IInterstitialListener listener) {
        // An exposure is counted when show is called, before the SDK confirms display.
        increaseExposedCount();

        final InteractionListener interactionListener = getInteractionListener();
        // Each show sets a new SDK listener, so only the latest caller receives events.
        ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            // Close is reported from onAdClosed, so page dismissal sends nothing here.
            @Override
            public void onPageDismiss() {

            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                // The click is reported before either listener is told.
                reportClick();
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onSkippedAd() {

            }

            @Override
            public void onAdClosed() {
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        // A play configuration built with no options set.
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                .build();
        ksInterstitialAd.showInterstitialAd(activity, playConfig);
    }

    @Override
    public int getMaterialType() {
        // Material type 7, unlike the 5 returned by the full-screen and reward video materials.
        return 7;
    }

    @Override
    public boolean isDownload() {
        return false;
    }
}
