// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves: a full-screen video ad.
package com.bykv.vk.openvk;

import android.app.Activity;

import standin.AdPlaceholder;

public class TTFullVideoObject {
    public interface FullVideoVsInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onVideoComplete();

        void onSkippedVideo();

        void onClose();
    }

    private final String title;
    private FullVideoVsInteractionListener listener;

    TTFullVideoObject(VfSlot slot) {
        this.title = AdPlaceholder.title(slot.codeId);
    }

    public void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad over activity until the user closes it. */
    public void showFullVideoVs(Activity activity) {
        final FullVideoVsInteractionListener l = listener;
        AdPlaceholder.page(activity, AdPlaceholder.view(activity, title, l::onVideoBarClick), l::onClose);
        AdPlaceholder.post(l::onShow);
    }
}
