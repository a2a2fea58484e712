/*
 * Registers the loaders with the mediation manager: four native sources, each under a key from
 * `SourceKeys.build` over three `KeyDecryptor` strings, and one splash table creator. Registration
 * order is embedded, reward video, splash, interstitial, interstitial video.
 */
package com.ralvivo.aaa.e.source.baidu;

import com.ralvivo.aaa.e.crypto.KeyDecryptor;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ralvivo.aaa.e.utils.SourceKeys;

public class BaiduSourceRegistrar {

    /**
     * Each call creates new loader and factory instances for every key.
     */
    public static void registerSources(IMediationManager manager) {
        manager.putNativeSource(SourceKeys.build(KeyDecryptor.decrypt(""),
                KeyDecryptor.decrypt(""), KeyDecryptor.decrypt("")),
                new BaiduEmbeddedLoader());

        manager.putNativeSource(SourceKeys.build(KeyDecryptor.decrypt(""),
                KeyDecryptor.decrypt(""), KeyDecryptor.decrypt("")),
                new BaiduRewardVideoLoader());

        manager.putSplashTableCreator(KeyDecryptor.decrypt(""), new BaiduSplashAdapterFactory());

        manager.putNativeSource(SourceKeys.build(KeyDecryptor.decrypt(""),
                KeyDecryptor.decrypt(""), KeyDecryptor.decrypt("")),
                new BaiduInterstitialLoader());

        manager.putNativeSource(SourceKeys.build(KeyDecryptor.decrypt(""),
                KeyDecryptor.decrypt(""), KeyDecryptor.decrypt("")),
                new BaiduInterstitialVideoLoader());
    }
}
