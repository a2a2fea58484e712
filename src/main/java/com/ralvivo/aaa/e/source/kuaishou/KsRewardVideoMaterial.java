/*
 * Wraps one Kuaishou reward video ad and maps its SDK events onto the mediation reward flow.
 * doShow records the caller's listener and resets completion. The SDK listener then tracks whether
 * the reward was verified and, on dismiss, sends one completion: 1 when verified, 2 otherwise. The
 * last shown listener and the rewardCompleted flag are static and shared by all instances. This
 * lets a process-wide lifecycle callback, registered by the first instance, send the completion
 * itself if a reward activity is destroyed first. Whichever path runs first sets rewardCompleted,
 * so the other sends no second completion.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.ralvivo.aaa.e.codec.Obfuscator;
import com.ralvivo.aaa.e.common.ActivityLifecycleCallback;
import com.ralvivo.aaa.e.common.ActivityLifecycleCallbackAdapter;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;
import com.ralvivo.aaa.e.mediation.api.ISceneStub;
import com.ralvivo.aaa.e.mediation.source.BaseRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.RewardVideoError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;

public class KsRewardVideoMaterial extends BaseRewardVideoMaterial {
    private KsRewardVideoAd ksRewardAd;

    private static boolean lifecycleRegistered = false;
    /**
     * Set by doShow and cleared after a dismiss or a handled reward-activity destroy; only the
     * most recent show is tracked.
     */
    private static IRewardVideoListener rewardListener;
    private static IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);

    /**
     * 标记广告是否已发放激励
     */
    private static boolean rewardCompleted;

    /**
     * 全局Activity生命周期监听器
     */
    private final static ActivityLifecycleCallback activityCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            String name = activity.getClass().getSimpleName();
            // sIsRewardVideoShowing is reset on every reward-activity destroy, whatever the
            // foreground state.
            if (isRewardActivity(name)) {
                sIsRewardVideoShowing = false;
            }

            ISceneStub sceneStub = null;
            // A RuntimeException from the lookup is taken to mean there is no scene stub, leaving
            // only the foreground check.
            try {
                sceneStub = CM.use(ISceneStub.class);
            } catch (RuntimeException e) {

            }

            // Completion is sent from here only while the main app is in front or a scene reports
            // being active; otherwise the listener is kept and nothing is sent.
            if (lifecycleObservable.isMainAppForeground() || (sceneStub != null && sceneStub.anySceneActive())) {
                // 广告页面销毁时补发激励完成回调
                if (isRewardActivity(name)) {
                    if (rewardListener != null) {
                        if (!rewardCompleted) {
                            rewardCompleted = true;

                            final IRewardVideoListener listener = KsRewardVideoMaterial.rewardListener;
                            if (listener != null) {
                                // This result is 1 when the app is in the foreground at destroy
                                // time and 2 otherwise, not the SDK's reward verification.
                                listener.onComplete(new RewardVideoResult(lifecycleObservable.isAppForeground() ? 1 : 2));
                            }
                        }
                    }
                    // Cleared even when completion was already sent, so a later reward-activity
                    // destroy does nothing for this show.
                    rewardListener = null;
                }
            }
        }
    };

    public KsRewardVideoMaterial(KsRewardVideoAd ksAd) {
        // The SDK ad is converted for the base class; the first instance also registers the shared
        // lifecycle callback for the rest of the process.
        super(KsRewardVideoAdParser.toRewardVideoAd(ksAd));
        this.ksRewardAd = ksAd;

        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            lifecycleObservable.addActivityLifecycleCallback(activityCallback);
        }
    }

    @Override
    public String getECPMLevel() {
        // The eCPM is returned as decimal text, e.g. 1200 becomes "1200".
        return ksRewardAd.getECPM() + "";
    }

    @Override
    public void onBiddingWin(int ecpm) {
        // The winning price reaches the SDK before the shared bidding report.
        ksRewardAd.setBidEcpm(ecpm);
        reportBiddingWin(ecpm);
    }

    /**
     * Exact match against four decrypted activity simple names; both the showing flag reset and
     * the lifecycle completion depend on it.
     */
    private static boolean isRewardActivity(String name) {
        return Obfuscator.decrypt("").equals(name)
                || Obfuscator.decrypt("").equals(name)
                || Obfuscator.decrypt("").equals(name)
                || Obfuscator.decrypt("").equals(name);
    }

    @Override
    protected void doShow(Activity activity) {
        increaseExposedCount();
        // rewardVideoListener comes from the base class; copying it to the static field lets the
        // lifecycle callback reach it after this show.
        rewardListener = rewardVideoListener;
        // Reset on each show so that every show can complete exactly once.
        rewardCompleted = false;

        ksRewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            // Per-show flag set by onRewardVerify; it picks 1 or 2 for the completion on dismiss.
            boolean rewardVerified = false;

            @Override
            public void onPageDismiss() {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClose();
                }
                // Skipped when the lifecycle callback already completed this show, e.g. a reward
                // activity destroyed before onPageDismiss arrives.
                if (!rewardCompleted) {
                    rewardCompleted = true;
                    RewardVideoResult result = new RewardVideoResult(rewardVerified ? 1 : 2);
                    rewardVideoListener.onComplete(result);
                }
                rewardListener = null;
            }

            @Override
            public void onVideoPlayError(int i, int i2) {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdError();
                }
                RewardVideoError error = new RewardVideoError(1, Obfuscator.decrypt(""));
                // A play error reports an error but does not set rewardCompleted, so a later
                // dismiss still sends a completion.
                rewardVideoListener.onError(error);
            }

            @Override
            public void onVideoPlayEnd() {
                // videoPlayCompleted comes from the base class; start clears it and end sets it.
                videoPlayCompleted = true;
            }

            @Override
            public void onVideoPlayStart() {
                videoPlayCompleted = false;
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onRewardVerify() {
                rewardVerified = true;
            }

            @Override
            public void onAdClicked() {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        ksRewardAd.showRewardVideoAd(activity, null);
    }

    @Override
    public int getMaterialType() {
        // Material type 5, the same as the full-screen video material.
        return 5;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void registerDownloadListener(DownloadListener downloadListener) {

    }

}
