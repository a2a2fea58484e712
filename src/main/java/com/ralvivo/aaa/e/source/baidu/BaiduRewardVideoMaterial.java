/*
 * Wraps a loaded reward video ad as a material: the constructor builds its AdData with
 * BaiduRewardVideoConverter and hands the base class's interaction listener to the dispatcher.
 * showAd stores the current reward listener in a static slot, passes it to the dispatcher and
 * shows the ad. A single activity lifecycle callback, registered once for all instances, watches
 * for destroyed activities. When one of two named activity classes is destroyed it clears the
 * showing flag, and if the main app is foreground or a scene is active it reports completion to
 * the stored listener and clears the slot.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.app.Activity;

import com.ralvivo.aaa.e.common.ActivityLifecycleCallback;
import com.ralvivo.aaa.e.common.ActivityLifecycleCallbackAdapter;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;
import com.ralvivo.aaa.e.mediation.api.ISceneStub;
import com.ralvivo.aaa.e.mediation.source.BaseRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;
import com.ralvivo.aaa.e.utils.MediationUtils;
import com.qsmy.walkmonkey.api.RewardVideoAd;

public class BaiduRewardVideoMaterial extends BaseRewardVideoMaterial {
    private static IActivityLifecycleObservable lifecycleObservable;
    /**
     * Static guard so the lifecycle callback is added once per process however many materials are
     * built; it is never reset.
     */
    private static boolean lifecycleRegistered;
    private static final ActivityLifecycleCallback lifecycleCallback;
    private RewardVideoAd ad;
    private RewardVideoDispatcher relay;
    /**
     * Static, so only the listener of the most recently shown material is kept; each show
     * overwrites it.
     */
    protected static IRewardVideoListener pendingListener;

    public BaiduRewardVideoMaterial(RewardVideoAd ad, RewardVideoDispatcher relay) {
        // Conversion reads private SDK fields and may return a partly filled AdData.
        super(BaiduRewardVideoConverter.toMaterial(ad));
        this.ad = ad;
        this.relay = relay;
        relay.setInteractionListener(getInteractionListener());
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
        }
    }

    /**
     * True when the name equals either of two class names returned by StringDecryptor.
     */
    private static boolean isRewardActivity(String simpleName) {
        return StringDecryptor.decrypt("").equals(simpleName) || StringDecryptor.decrypt("").equals(simpleName);
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public String getECPMLevel() {
        return ad.getECPMLevel();
    }

    @Override
    public void sendLossNotification(int lossPrice) {
        if (isBiddingAd()) {
            // Only bidding ads report a loss; lossPrice is turned into a reason by
            // MediationUtils.toLossReason.
            ad.biddingFail(MediationUtils.toLossReason(lossPrice));
        }
    }

    @Override
    public void sendWinNotification(int winPrice, int secondPrice) {
        if (isBiddingAd()) {
            // Reports one less than the winning price, as a string: winPrice 100 sends "99".
            // secondPrice is not used.
            ad.biddingSuccess((winPrice - 1) + "");
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // The exposure count rises before the null check, so it grows even when ad is null.
        increaseExposedCount();
        // rewardVideoListener comes from the base class; keeping it in the static slot lets the
        // lifecycle callback reach it after the activity is destroyed.
        pendingListener = rewardVideoListener;
        setListener(pendingListener);
        if (ad != null) {
            ad.show();
        }
    }

    private void setListener(final IRewardVideoListener listener) {
        relay.setListener(listener);
    }

    static {
        // Runs on the first use of this class, so CM must already provide
        // IActivityLifecycleObservable; the constructor relies on lifecycleObservable being set
        // here.
        lifecycleObservable = CM.use(IActivityLifecycleObservable.class);
        lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                String simpleName = activity.getClass().getSimpleName();
                if (isRewardActivity(simpleName)) {
                    // sIsRewardVideoShowing comes from the base class and is cleared for either
                    // reward activity before the visibility check.
                    sIsRewardVideoShowing = false;
                }
                ISceneStub iSceneStub = null;
                try {
                    // A missing ISceneStub surfaces as a RuntimeException from CM.use and is
                    // treated as no active scene.
                    iSceneStub = CM.use(ISceneStub.class);
                } catch (RuntimeException e) {
                }
                boolean sceneVisible = lifecycleObservable.isMainAppForeground() || (iSceneStub != null && iSceneStub.anySceneActive());
                // Returns early and keeps pendingListener unless the destroyed activity is a
                // reward activity and either the main app is foreground or a scene is active.
                if (!sceneVisible || !isRewardActivity(simpleName)) {
                    return;
                }
                final IRewardVideoListener iRewardVideoListener = pendingListener;
                if (iRewardVideoListener != null && iRewardVideoListener != null) {
                    // Result code is 1 when the app is foreground, otherwise 2.
                    iRewardVideoListener.onComplete(new RewardVideoResult(lifecycleObservable.isAppForeground() ? 1 : 2));
                }
                // Cleared so a later destroy of the same activity class does not report completion
                // a second time.
                pendingListener = null;
            }
        };
    }
}
