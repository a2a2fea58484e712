/*
 * Base for reward-video materials that routes a source's ad events first to reporting and then to
 * the app. A source takes the relay from getInteractionListener. Each click and close first runs
 * the material's own click or final-play reporting, then goes to the listener set through
 * setInteractionListener, which setMaterialInteractionListener fills with a wrapper for the app.
 * Showing stores the reward listener, raises the shared showing flag and records the show before
 * handing off down show, doShow and showAd, where a subclass overrides one step.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.utils.RewardLimitUtils;

import java.util.List;

/**
 * 激励视频素材的基类。广告源实现 show、doShow 或 showAd 之一来播放。
 */
public abstract class BaseRewardVideoMaterial extends Material implements IRewardVideoMaterial {
    /**
     * 是否有激励视频正在播放，广告源在播放页销毁时清除。
     */
    public static boolean sIsRewardVideoShowing;

    /**
     * Both reward listener fields receive the same listener in show, so subclasses may read
     * either.
     */
    protected IRewardVideoListener rewardVideoListener;
    protected IRewardVideoListener rewardListener;
    /**
     * Either completion flag makes isVideoCompleted true, which gates the final-play report on
     * close.
     */
    protected boolean videoCompleted;
    protected boolean videoPlayCompleted;
    protected boolean canSkip;
    private IMaterialInteractionListener materialInteractionListener;
    private AdData materialData;

    /**
     * 广告源在构造时取走的交互监听：点击与关闭先交给素材上报，再转交给之后设置的监听。
     */
    private final InteractionListener relay = new InteractionListener() {
        @Override
        public void onAdClick() {
            reportClick();
            // Calls super because this class overrides getInteractionListener to return the relay
            // itself; calling the override here would forward to itself without end.
            InteractionListener listener = BaseRewardVideoMaterial.super.getInteractionListener();
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdShow() {
            InteractionListener listener = BaseRewardVideoMaterial.super.getInteractionListener();
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdClose() {
            // Runs before forwarding, so the completion flags must already be set when the source
            // reports the close, or no final-play report is sent.
            reportFinalPlay();
            InteractionListener listener = BaseRewardVideoMaterial.super.getInteractionListener();
            if (listener != null) {
                listener.onAdClose();
            }
        }
    };

    /**
     * materialData may be null; the getters below then return null, false or -1.
     */
    public BaseRewardVideoMaterial(AdData materialData) {
        this.materialData = materialData;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return relay;
    }

    @Override
    public void setMaterialInteractionListener(IMaterialInteractionListener listener) {
        materialInteractionListener = listener;
        // Each call replaces both the app listener and the wrapper; the relay picks up the wrapper
        // on its next event.
        setInteractionListener(new DefaultInteractionListener());
    }

    @Override
    public void show(Activity activity, IRewardVideoListener listener) {
        rewardVideoListener = listener;
        rewardListener = listener;
        // The flag is static and shared by all reward materials; this class only ever sets it.
        sIsRewardVideoShowing = true;
        RewardLimitUtils.recordShow();
        show(activity);
    }

    protected void show(Activity activity) {
        doShow(activity);
    }

    protected void doShow(Activity activity) {
        showAd(activity);
    }

    /**
     * Empty by default: a subclass that overrides none of show, doShow or showAd displays nothing.
     */
    protected void showAd(Activity activity) {
    }

    @Override
    public boolean isVideoCompleted() {
        return videoCompleted || videoPlayCompleted;
    }

    /**
     * 把广告源的交互事件交给 App 设置的素材交互监听。
     */
    public class DefaultInteractionListener implements InteractionListener {
        @Override
        public void onAdClick() {
            if (materialInteractionListener != null) {
                materialInteractionListener.onAdClick();
            }
        }

        @Override
        public void onAdShow() {
            if (materialInteractionListener != null) {
                materialInteractionListener.onAdShow();
            }
        }

        @Override
        public void onAdClose() {
            if (materialInteractionListener != null) {
                // onAdClose reaches the app as onAdvClose.
                materialInteractionListener.onAdvClose();
            }
        }
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    @Override
    public boolean isDownload() {
        // Counts as a download ad whenever the data carries a package name.
        return materialData != null && materialData.getPackageName() != null;
    }

    @Override
    public String getTitle() {
        return materialData != null ? materialData.getTitle() : null;
    }

    @Override
    public String getDesc() {
        return materialData != null ? materialData.getDesc() : null;
    }

    @Override
    public String getIconUrl() {
        return materialData != null ? materialData.getIconUrl() : null;
    }

    @Override
    public List<Image> getImageList() {
        return null;
    }

    @Override
    public int getImageMode() {
        return materialData != null ? materialData.getImageMode() : -1;
    }

    @Override
    public String getAppName() {
        return materialData != null ? materialData.getAppName() : null;
    }

    @Override
    public String getPackageName() {
        return materialData != null ? materialData.getPackageName() : null;
    }

    @Override
    public String getDownloadUrl() {
        return materialData != null ? materialData.getDownloadUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return materialData != null ? materialData.getVideoUrl() : null;
    }

    @Override
    public String getEndCardUrl() {
        return materialData != null ? materialData.getEndCardUrl() : null;
    }

    @Override
    public String getUrl() {
        return materialData != null ? materialData.getUrl() : null;
    }

    @Override
    public String getAdvId() {
        return materialData != null ? materialData.getAdvId() : null;
    }
}
