/*
 * Runs application-level startup in a fixed order. It first publishes the application and its
 * context through AppGlobals with the ready flag cleared. It then starts the SDKs, loads the
 * account config, records the first-open flag and initialises the feature toggles.
 */
package com.soldetec.common.init;

import android.app.Application;
import android.content.Context;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.wechat.WechatConfig;
import com.soldetec.business.app.config.FirstOpenTracker;
import com.soldetec.business.app.host.AppSdkInitializer;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.feature.FeatureToggle;

/**
 * 应用启动处理器
 * 负责应用级的初始化操作
 */
public class AppStartup {

    /**
     * 应用启动初始化
     */
    public static void initApp(Application application) {
        Context appContext = application.getApplicationContext();
        
        // 配置应用级别的设置
        configureSettings(application, appContext);

        // 初始化第三方SDK
        AppSdkInitializer.init(appContext, false);

        // 初始化账号配置
        WechatConfig.load(appContext);

        // 初始化首次打开标记
        initFirstOpenFlag();

        // 初始化功能开关
        FeatureToggle.init(false);
    }

    /**
     * 配置应用级别的设置
     */
    private static void configureSettings(Application application, Context appContext) {
        AppGlobals.setReady(false);
        AppGlobals.setApplication(application);
        AppGlobals.setContext(appContext);
    }

    /**
     * 初始化首次打开标记
     */
    private static void initFirstOpenFlag() {
        // The stored flag defaults to true, so only the first run reads true; it is then written
        // as false for later launches.
        boolean isFirstOpen = PreferenceStore.getBoolean("is_app_first_open", Boolean.valueOf(true));
        if (isFirstOpen) {
            PreferenceStore.putBoolean("is_app_first_open", Boolean.valueOf(false));
        }
        // The tracker gets the value read before the write, so the whole first launch counts as a
        // first open, and InsertAdPolicy.shouldShowAd shows no ad during it.
        FirstOpenTracker.setFirstOpen(isFirstOpen);
    }
}
