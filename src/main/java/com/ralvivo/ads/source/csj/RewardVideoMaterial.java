/*
 * Wraps one SDK reward video object as a mediation reward material and tracks the SDK's
 * full-screen activity through a process-wide lifecycle callback. The static state is shared by
 * every instance. The first constructor registers the callback once. onActivityCreated for a
 * target activity records that activity's content container. show stores the current reward
 * listener as pendingListener. The reward result normally comes from onClose, using the SDK's
 * verify flag. If a target activity is destroyed while a listener is still pending and the app or
 * a scene is active, the callback completes that listener itself.
 */
package com.ralvivo.ads.source.csj;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.ralvivo.aaa.e.common.ActivityLifecycleCallback;
import com.ralvivo.aaa.e.common.ActivityLifecycleCallbackAdapter;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;
import com.ralvivo.aaa.e.mediation.api.ISceneStub;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ads.mediation.optimize.AdUtilsHolder;
import com.ralvivo.aaa.e.mediation.source.BaseRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;
import com.ads.core.sdk.keys.StringDecryptor;

public class RewardVideoMaterial extends BaseRewardVideoMaterial {
    /**
     * This is resolved once, when the class loads, and is shared by the callback and every
     * instance.
     */
    private static IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);

    /**
     * Set by show. It is cleared by onClose, or by the destroy of a target activity while the app
     * or a scene is active. Once it is cleared, a later destroy does not complete it.
     */
    private static IRewardVideoListener pendingListener;

    /**
     * Holds the content container of the most recently created target activity. Any activity
     * destroy resets it to null.
     */
    private static ViewGroup adContainer;
    /**
     * Set by the first constructor, so the lifecycle callback is added only once.
     */
    private static boolean lifecycleRegistered;

    private static final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityCreated(Activity activity) {
            super.onActivityCreated(activity);
            // Activities are matched by simple class name only, so the package is not checked.
            String className = activity.getClass().getSimpleName();
            if (isTargetActivity(className)) {
                // This records where the SDK's ad content sits, for use by show's onShow and by
                // getAdv.
                adContainer = AdUtilsHolder.adUtils.content(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            String sub = activity.getClass().getSimpleName();
            if (isTargetActivity(sub)) {
                // Destroying a target activity always clears the showing flag, whatever the
                // foreground state.
                sIsRewardVideoShowing = false;
            }

            // CM.use may throw a RuntimeException. That case is treated as having no scene stub,
            // so only the main-app foreground check applies.
            ISceneStub sceneStub = null;
            try {
                sceneStub = CM.use(ISceneStub.class);
            } catch (RuntimeException e) {
                // ignore
            }

            // Report the pending result only while the app or a scene is still active
            boolean needComplete = lifecycleObservable.isMainAppForeground() ||
                    (sceneStub != null && sceneStub.anySceneActive());
            // When the condition holds, the pending listener receives result 1 if the app is in
            // the foreground and 2 otherwise. For example, with the main app foreground and the
            // app foreground, it gets 1.
            if (needComplete && isTargetActivity(sub)) {
                if (pendingListener != null) {
                    // The static field is copied into a local, so the null check and the call use
                    // the same reference.
                    IRewardVideoListener pendingListener = RewardVideoMaterial.pendingListener;
                    if (pendingListener != null) {
                        pendingListener.onComplete(new RewardVideoResult(lifecycleObservable.isAppForeground() ? 1 : 2));
                    }
                }
                pendingListener = null;
            }
            // This runs for every destroyed activity, not only target ones, so any destroy drops
            // the stored container.
            adContainer = null;
        }
    };

    private TTRdVideoObject rewardVideoObject;
    private TTAppDownloadListener downloadListener;

    public RewardVideoMaterial(TTRdVideoObject object) {
        super(CSJObjectAdConverter.convert(object));
        this.rewardVideoObject = object;
        // Registration happens once per process, on the first material created.
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
        }
    }

    /**
     * Returns true when the simple name equals any of four decrypted class names.
     */
    private static boolean isTargetActivity(String sub) {
        return StringDecryptor.decrypt("").equals(sub)
                || StringDecryptor.decrypt("").equals(sub)
                || StringDecryptor.decrypt("").equals(sub)
                || StringDecryptor.decrypt("").equals(sub);
    }

    @Override
    public boolean isDownload() {
        // An SDK interaction type of 4 marks this material as a download ad.
        return rewardVideoObject.getInteractionType() == 4;
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public int getAdPlayableType() {
        return rewardVideoObject.getRdVideoVrType();
    }

    @Override
    public void registerDownloadListener(DownloadListener listener) {
        super.registerDownloadListener(listener);
        ensureDownloadListener();
    }

    /**
     * The SDK download listener is created lazily on the first registration and attached once.
     * Later registrations reuse it.
     */
    private void ensureDownloadListener() {
        if (downloadListener == null) {
            downloadListener = DownloadListenerFactory.create(this);
            rewardVideoObject.setDownloadListener(downloadListener);
        }
    }

    @Override
    public View getAdv(Rect rect) {
        // The rect is not used. The view comes from the stored container, which is null once any
        // activity has been destroyed.
        View parent = AdUtilsHolder.adUtils.csj(adContainer);
        return parent;
    }

    @Override
    protected void show(Activity activity) {
        increaseExposedCount();
        // Stored before the SDK starts showing, so a destroy of the target activity can still
        // complete this listener.
        RewardVideoMaterial.pendingListener = rewardListener;
        setInteractionListener(new BaseRewardVideoMaterial.DefaultInteractionListener());
        rewardVideoObject.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {
            // This is a per-show flag. onRdVerify's first argument decides whether onClose reports
            // 1 or 2.
            boolean rewarded = false;

            @Override
            public void onRdVerify(boolean b, int i, String s, int i1, String s1) {
                this.rewarded = b;
            }

            @Override
            public void onShow() {
                // Reset on every show. onVideoComplete later sets it to true.
                videoCompleted = false;
                InteractionListener listener = getInteractionListener();
                // Uses the container recorded when the target activity was created, which is null
                // if none was created.
                setAdContentView(adContainer);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onVideoBarClick() {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                videoCompleted = true;
            }

            @Override
            public void onVideoError() {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdError();
                }
            }

            @Override
            public void onClose() {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClose();
                }

                // For example, a verified reward gives result 1, and an unverified one gives
                // result 2. Clearing pendingListener afterwards keeps the destroy callback from
                // completing it again.
                RewardVideoResult result = new RewardVideoResult(rewarded ? 1 : 2);
                rewardListener.onComplete(result);
                pendingListener = null;
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        // The listener is installed before showRdVideoVr, so every playback callback reaches it.
        rewardVideoObject.showRdVideoVr(activity);
    }
}
