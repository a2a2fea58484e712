// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves: a reward video ad.
package com.bykv.vk.openvk;

import android.app.Activity;

import standin.AdPlaceholder;

public class TTRdVideoObject {
    public interface RdVrInteractionListener {
        void onRdVerify(boolean verified, int amount, String name, int code, String message);

        void onShow();

        void onVideoBarClick();

        void onVideoComplete();

        void onVideoError();

        void onClose();

        void onSkippedVideo();
    }

    private final VfSlot slot;
    private RdVrInteractionListener listener;

    TTRdVideoObject(VfSlot slot) {
        this.slot = slot;
    }

    public int getInteractionType() {
        return TTVfNative.INTERACTION_PAGE;
    }

    /** A plain video, nothing playable. */
    public int getRdVideoVrType() {
        return 0;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // a placeholder is no app download
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays the video over activity; watched to its end, it verifies the slot's reward. */
    public void showRdVideoVr(Activity activity) {
        final RdVrInteractionListener l = listener;
        AdPlaceholder.play(activity, AdPlaceholder.title(slot.codeId), l::onShow, l::onVideoBarClick, () -> {
            l.onVideoComplete();
            l.onRdVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
        }, l::onClose);
    }
}
