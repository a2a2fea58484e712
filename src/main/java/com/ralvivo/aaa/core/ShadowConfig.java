package com.ralvivo.aaa.core;

import android.content.Context;

import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.mediation.api.IDefaultConfigProvider;

/**
 * SDK 内部看到的接入配置。
 */
public class ShadowConfig {
    private final QAZAdConfig config;
    private final IFullCustomParams fullCustomParams;

    public ShadowConfig(Context context, QAZAdConfig config) {
        this.config = config;
        this.fullCustomParams = new CusParamsWrapper(context.getApplicationContext(), config.customParams);
    }

    public boolean isDebug() {
        return config.debug;
    }

    public boolean isTest() {
        return config.testServer;
    }

    public IFullCustomParams getFullCustomParams() {
        return fullCustomParams;
    }

    public IUrlsProvider getUrlsProvider() {
        return config.linksProvider;
    }

    public IDefaultConfigProvider getDefaultConfigProvider() {
        return config.defaultConfigProvider;
    }
}
