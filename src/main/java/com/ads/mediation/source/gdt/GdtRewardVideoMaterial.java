/*
 * Wraps a loaded GDT reward video: show resets the per-play flags and plays the ad, the loader's
 * callbacks then set the reward and completion flags, and close reports the result to the reward
 * listener. Show, click and close reach the interaction listener only when one is set.
 */
package com.ads.mediation.source.gdt;

import android.app.Activity;

import com.ads.core.sdk.keys.StringDecryptor;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.BaseRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.RewardVideoError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;

/**
 * 广点通激励视频：播放中的展示、点击交给交互监听，关闭时按是否发奖给出结果。
 */
public class GdtRewardVideoMaterial extends BaseRewardVideoMaterial {
    private final RewardVideoAD rewardVideoAD;
    /**
     * Set by onReward during the current play and cleared by each show.
     */
    private boolean rewarded;

    public GdtRewardVideoMaterial(RewardVideoAD rewardVideoAD) {
        super(RewardVideoAdMapper.fromRewardVideoAd(rewardVideoAD));
        this.rewardVideoAD = rewardVideoAD;
    }

    @Override
    protected void show(Activity activity) {
        // Counted when show is asked for, before the SDK plays.
        increaseExposedCount();
        // Reset on every show so an earlier play's reward does not carry into this one.
        rewarded = false;
        videoCompleted = false;
        rewardVideoAD.showAD(activity);
    }

    void notifyShow() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    void notifyClick() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClick();
        }
    }

    void notifyReward() {
        rewarded = true;
    }

    void notifyVideoComplete() {
        videoCompleted = true;
    }

    void notifyClose() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClose();
        }
        if (rewardVideoListener != null) {
            // Code 1 when onReward fired during this play, otherwise 2; closing before the reward
            // gives 2.
            rewardVideoListener.onComplete(new RewardVideoResult(rewarded ? 1 : 2));
        }
    }

    void notifyError(String message) {
        if (rewardVideoListener != null) {
            // Playback errors use code 5, as load failures do.
            rewardVideoListener.onError(new RewardVideoError(5, message));
        }
    }

    @Override
    public String getECPMLevel() {
        // The SDK's ECPM turned into a string by concatenation.
        return rewardVideoAD.getECPM() + "";
    }

    @Override
    public String getPlatform() {
        return StringDecryptor.decrypt("");
    }
}
