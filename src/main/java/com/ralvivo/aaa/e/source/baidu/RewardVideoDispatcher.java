/*
 * Forwards reward-video events to two optional listeners: show and click go to the interaction
 * listener, completion and error go to the reward listener. Each notify reads the fields as they
 * are at that moment, so the setters may run at any time.
 */
package com.ralvivo.aaa.e.source.baidu;

import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.RewardVideoError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;

public class RewardVideoDispatcher {
    private IRewardVideoListener listener;
    private InteractionListener interactionListener;
    /**
     * Defaults to false, so completion without an earlier `setRewardVerified(true)` reports 2.
     */
    private boolean rewardVerified;

    public void notifyAdShow() {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public void notifyAdClick() {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public void notifyComplete() {
        if (listener != null) {
            RewardVideoResult result = new RewardVideoResult(rewardVerified ? 1 : 2);
            listener.onComplete(result);
        }
        // Cleared even when no reward listener is set; `notifyError` leaves it untouched.
        BaiduRewardVideoMaterial.pendingListener = null;
    }

    public void notifyError(int code, String message) {
        if (listener != null) {
            RewardVideoError error = new RewardVideoError(code, message);
            listener.onError(error);
        }
    }

    public void setRewardVerified(boolean rewardVerified) {
        this.rewardVerified = rewardVerified;
    }

    public void setListener(IRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
