/*
 * Starts the Klevin SDK and registers this platform's loaders with the mediation manager
 * singleton: a reward-video loader under a key built from platform, slot type and category, and a
 * splash factory under the platform alone.
 */
package com.ralvivo.aaa.core.source.yky;

import android.content.Context;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.init.SdkInitializer;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ralvivo.aaa.e.utils.SourceKeys;
import com.tencent.klevin.KlevinSdk;

/**
 * 快游广告源的初始化：启动快游 SDK，向聚合注册激励视频与开屏加载器。
 */
public class YKYInitUtils implements SdkInitializer {
    private static boolean YKYInit = false;

    @Override
    public void initSdk(Context context, String appId) {
        if (YKYInit) {
            return;
        }
        // The flag is set before the SDK call, so any later call returns early even if the first
        // one threw.
        YKYInit = true;
        KlevinSdk.init(context, appId);
        IMediationManager manager = QAZMediationManager.getInstance();
        manager.putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_YKY, QAZConstants.SLOT_TYPE_REWARD_VIDEO,
                QAZConstants.CATEGORY_REWARD_VIDEO), new RewardVideoLoader());
        manager.putSplashTableCreator(QAZConstants.PLATFORM_YKY, new SplashLoaderFactory());
    }
}
