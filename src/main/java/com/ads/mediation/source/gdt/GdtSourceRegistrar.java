/*
 * Registers this package's ad loaders with a mediation manager. Six native-source loaders are
 * stored under keys built by SourceKeys.build from three strings each, and a splash table creator
 * is stored under a single string key. One loader instance is created per key, and the manager
 * uses these entries to route requests.
 */
package com.ads.mediation.source.gdt;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ralvivo.aaa.e.utils.SourceKeys;

public class GdtSourceRegistrar {

    public static void registerSources(IMediationManager advMgr) {
        advMgr.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new GdtNativeAdLoader());
        advMgr.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new GdtExpressAdLoader());
        advMgr.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new BannerLoader());
        // Splash registration uses a plain string key rather than a SourceKeys-built one.
        advMgr.putSplashTableCreator(StringDecryptor.decrypt(""), new GdtSplashTableCreator());
        advMgr.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new DrawVideoLoader());
        advMgr.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new GdtRewardVideoAdLoader());
        advMgr.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new GdtInterstitialAdLoader());
    }
}
