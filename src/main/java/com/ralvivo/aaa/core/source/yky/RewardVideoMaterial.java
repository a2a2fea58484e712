package com.ralvivo.aaa.core.source.yky;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.common.ActivityLifecycleCallback;
import com.ralvivo.aaa.e.common.ActivityLifecycleCallbackAdapter;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;
import com.ralvivo.aaa.e.mediation.api.ISceneStub;
import com.ralvivo.aaa.e.mediation.source.BaseRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;
import com.tencent.klevin.ads.ad.RewardAd;

public class RewardVideoMaterial extends BaseRewardVideoMaterial {
    private static IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);
    protected static IRewardVideoListener rewardListener;
    private static boolean initialized;
    private static final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            String activityName = activity.getClass().getSimpleName();
            if (isRewardActivity(activityName)) {
                sIsRewardVideoShowing = false;
            }

            ISceneStub sceneStubComponent = null;
            try {
                sceneStubComponent = CM.use(ISceneStub.class);
            } catch (RuntimeException e) {
            }
            if (lifecycleObservable.isMainAppForeground() || (sceneStubComponent != null && sceneStubComponent.anySceneActive())) {
                //视频广告，代表结束
                if (isRewardActivity(activityName)) {
                    if (rewardListener != null) {
                        int interactionType = 1;
                        if (lifecycleObservable.isAppForeground()){
                            interactionType = 1;
                        }else {
                            interactionType = 2;
                        }
                        if (rewardListener != null) {
                            rewardListener.onComplete(new RewardVideoResult(interactionType));
                        }
                    }
                    rewardListener = null;
                }
            }
            containerView = null;
        }

    };

    private final RewardAd rewardAd;
    public static ViewGroup containerView;
    private RewardEventDispatcher dispatcher;

    private static boolean isRewardActivity(String activityName) {
        return StringDecryptor.decrypt("").equals(activityName) || StringDecryptor.decrypt("").equals(activityName);
    }

    public RewardVideoMaterial(RewardAd rewardAd) {
        super(RewardAdConverter.convert(rewardAd));
        this.rewardAd = rewardAd;
        this.dispatcher = new RewardEventDispatcher();
        this.dispatcher.setInteractionListener(getInteractionListener());
        if (!initialized) {
            initialized = true;
            lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
        }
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
    protected void show(Activity activity) {
        increaseExposedCount();
        rewardListener = rewardVideoListener;
        setListener(rewardVideoListener);
        if (rewardAd != null) {
            rewardAd.setListener(new RewardAd.RewardAdListener() {
                @Override
                public void onAdError(int code, String msg) {
                    dispatcher.notifyError(code, msg);
                }

                @Override
                public void onAdClick() {
                    dispatcher.notifyClick();
                }

                @Override
                public void onAdShow() {
                    videoCompleted = false;
                    dispatcher.notifyShow();
                }

                @Override
                public void onAdClosed() {
                    dispatcher.notifyClosed();
                }

                @Override
                public void onVideoComplete() {
                    videoCompleted = true;
                }

                @Override
                public void onAdSkip() {
                }

                @Override
                public void onReward() {
                    dispatcher.notifyReward();
                }
            });
            rewardAd.show();
        }
    }

    public void setListener(IRewardVideoListener listener) {
        dispatcher.setRewardVideoListener(listener);
    }

}
