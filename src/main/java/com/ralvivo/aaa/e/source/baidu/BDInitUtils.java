/*
 * Registers the Baidu source loaders with the mediation manager on the first initSdk call, and
 * later calls return at once. The context and appId are not used.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.content.Context;

import com.ralvivo.aaa.e.init.SdkInitializer;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;

/**
 * 百度广告源的初始化：向聚合注册它的加载器。
 */
public class BDInitUtils implements SdkInitializer {
    private static boolean BDInit = false;

    @Override
    public void initSdk(Context context, String appId) {
        if (BDInit) {
            return;
        }
        BDInit = true;
        BaiduSourceRegistrar.registerSources(QAZMediationManager.getInstance());
    }
}
