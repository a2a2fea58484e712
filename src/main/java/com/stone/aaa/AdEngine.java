/*
 * Process-wide singleton over the AdSdk singleton. Each getLoader call makes a new AdLoader with
 * whatever config AdSdk holds at that moment, and only the first caller's context is used.
 */
package com.stone.aaa;

import android.content.Context;

/**
 * 开屏等按请求类型取广告的入口，与 {@link AdSdk} 共用配置。
 */
public class AdEngine {
    private static AdEngine instance;
    private final AdSdk sdk;

    private AdEngine(Context context) {
        this.sdk = AdSdk.get(context);
    }

    public static synchronized AdEngine getInstance(Context context) {
        if (instance == null) {
            instance = new AdEngine(context);
        }
        return instance;
    }

    public AdLoader getLoader() {
        return sdk.createLoader();
    }
}
