package com.ralvivo.aaa.core.source.yky;

import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.RewardVideoError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;

/**
 * 快游激励视频的事件分发：展示、点击、关闭交给交互监听；发奖记下，关闭时把结果交给激励监听。
 */
public class RewardEventDispatcher {
    private IRewardVideoListener rewardVideoListener;
    private InteractionListener interactionListener;
    private boolean rewarded;

    public void setRewardVideoListener(IRewardVideoListener listener) {
        this.rewardVideoListener = listener;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void notifyShow() {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public void notifyClick() {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public void notifyReward() {
        rewarded = true;
    }

    public void notifyClosed() {
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        if (rewardVideoListener != null) {
            rewardVideoListener.onComplete(new RewardVideoResult(rewarded ? 1 : 2));
        }
        RewardVideoMaterial.rewardListener = null;
    }

    public void notifyError(int code, String message) {
        if (interactionListener != null) {
            interactionListener.onAdError();
        }
        if (rewardVideoListener != null) {
            rewardVideoListener.onError(new RewardVideoError(code, message));
        }
    }
}
