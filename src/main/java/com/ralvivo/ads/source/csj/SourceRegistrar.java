/*
 * Registers this adapter's loaders with the mediation manager. Each native source is stored under
 * a key that SourceKeys.build makes from three decrypted parts. The splash loader is registered
 * separately, as a factory under one decrypted key. These are the entries through which the
 * manager reaches the CSJ loaders, such as the interstitial, reward and splash ones.
 */
package com.ralvivo.ads.source.csj;

import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.SourceKeys;

public class SourceRegistrar {
    public static void registerSources(IMediationManager manager) {
        manager.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new BannerNativeSource());
        manager.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new CSJNativeExpressLoader());
        manager.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new RewardNativeSource());

        // RewardVideoLoader keeps no fields, so one instance serves both keys, and each load call
        // is independent.
        RewardVideoLoader rewardVideoLoader = new RewardVideoLoader();
        manager.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), rewardVideoLoader);
        manager.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), rewardVideoLoader);

        manager.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new FeedNativeSource());
        // The splash entry is a factory rather than a loader, so every splash request gets its own
        // SplashLoader.
        manager.putSplashTableCreator(StringDecryptor.decrypt(""), new SplashLoaderFactory());
        manager.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new ExpressInterstitialLoader());
        manager.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new FullVideoInterstitialLoader());
    }
}
