/*
 * Registers Kuaishou loaders with the mediation manager on the first initSdk call, and later calls
 * return at once. Three native loaders are each keyed by SourceKeys.build of platform, slot type
 * and category. Splash ads get a factory keyed by platform alone. The context and appId are not
 * used.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.content.Context;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.init.SdkInitializer;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ralvivo.aaa.e.utils.SourceKeys;

/**
 * 快手广告源的初始化：向聚合注册激励视频、插屏、全屏视频与开屏加载器。
 */
public class KSInitUtils implements SdkInitializer {
    private static boolean KSInit = false;

    @Override
    public void initSdk(Context context, String appId) {
        if (KSInit) {
            return;
        }
        KSInit = true;
        IMediationManager manager = QAZMediationManager.getInstance();
        manager.putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_KS, QAZConstants.SLOT_TYPE_REWARD_VIDEO,
                QAZConstants.CATEGORY_REWARD_VIDEO), new KsRewardVideoLoader());
        manager.putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_KS, QAZConstants.SLOT_TYPE_INTERSTITIAL,
                QAZConstants.CATEGORY_INTERSTITIAL), new KsInterstitialLoader());
        // This uses the same slot type as the registration above, so only the category keeps the
        // full-screen video loader from sharing the interstitial loader's key.
        manager.putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_KS, QAZConstants.SLOT_TYPE_INTERSTITIAL,
                QAZConstants.CATEGORY_INTERSTITIAL_FULLSCREEN_VIDEO), new KsFullScreenVideoLoader());
        // Splash loaders are registered through a factory under the platform, not through a built
        // source key.
        manager.putSplashTableCreator(QAZConstants.PLATFORM_KS, new KsSplashLoaderFactory());
    }
}
