/*
 * Wraps one SDK full-screen video object as a mediation interstitial material. show counts the
 * exposure and installs an interaction listener, then asks the SDK to play in the given activity.
 * Show and video-bar clicks go to both the base class's interaction listener and the caller's
 * interstitial listener, and clicks are also reported. Close is forwarded only to the interstitial
 * listener, and completion and skip produce no events.
 */
package com.ralvivo.ads.source.csj;

import android.app.Activity;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.ralvivo.aaa.e.mediation.api.IInterstitialListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractInterstitialMaterial;

import java.lang.ref.WeakReference;

public class FullVideoInterstitialMaterial extends AbstractInterstitialMaterial {
    private TTFullVideoObject fullVideoObject;
    private WeakReference<Activity> activityRef;

    public FullVideoInterstitialMaterial(TTFullVideoObject object) {
        super(CSJFullVideoConverter.convert(object));
        this.fullVideoObject = object;
    }

    @Override
    public void show(Activity activity, IInterstitialListener interstitialListener) {
        // The exposure is counted when show is called, before the SDK confirms the ad was
        // displayed.
        increaseExposedCount();
        activityRef = new WeakReference<>(activity);
        fullVideoObject.setFullScreenVideoAdInteractionListener(new TTFullVideoObject.FullVideoVsInteractionListener() {
            @Override
            public void onShow() {
                InteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }
            }

            @Override
            public void onVideoBarClick() {
                // Only a video-bar click counts as a click, and it is reported before either
                // listener is notified.
                reportClick();
                InteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
            }


            // Completion and skip are not forwarded, so callers learn that the ad ended only from
            // onClose.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onClose() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }
        });
        // The listener is installed before playback starts, so the show callbacks reach it.
        fullVideoObject.showFullVideoVs(activity);
    }

    @Override
    public boolean isDownload() {
        return false;
    }


    @Override
    public int getMaterialType() {
        return 5;
    }

}
