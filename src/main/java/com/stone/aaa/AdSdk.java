/*
 * Process-wide singleton holding the application context and the current SdkConfig; createLoader
 * hands both to a new AdLoader.
 */
package com.stone.aaa;

import android.content.Context;

/**
 * 自有广告 SDK 的入口：初始化配置，创建广告加载器。
 */
public class AdSdk {
    private static AdSdk instance;
    private final Context context;
    /**
     * A default config applies until init; loaders made earlier keep the config they were given.
     */
    private SdkConfig config = new SdkConfig.Builder().build();

    private AdSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdSdk get(Context context) {
        if (instance == null) {
            instance = new AdSdk(context);
        }
        return instance;
    }

    public void init(SdkConfig config) {
        this.config = config;
    }

    public AdLoader createLoader() {
        return new AdLoader(context, config);
    }
}
