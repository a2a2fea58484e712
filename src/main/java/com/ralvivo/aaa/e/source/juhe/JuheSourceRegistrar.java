/*
 * Registers the five voguetool-backed material loaders (feed, reward video, embedded, banner and
 * interstitial) with the given mediation manager. Each loader goes under a key that SourceKeys.key
 * builds from three decrypted parts. A splash factory is registered under a single decrypted key.
 * JHInitUtils.initSdk calls this right after initializing the SDK, so the loaders are available
 * only once the SDK has been set up.
 */
package com.ralvivo.aaa.e.source.juhe;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ralvivo.aaa.e.source.juhe.banner.JuheBannerLoader;
import com.ralvivo.aaa.e.source.juhe.embedded.JuheEmbeddedLoader;
import com.ralvivo.aaa.e.source.juhe.interstitial.JuheInterstitialLoader;
import com.ralvivo.aaa.e.source.juhe.nativead.FeedAdLoader;
import com.ralvivo.aaa.e.source.juhe.reward.JuheRewardVideoLoader;
import com.ralvivo.aaa.e.source.juhe.splash.JuheSplashFactory;
import com.ralvivo.aaa.e.utils.SourceKeys;

public class JuheSourceRegistrar {
    public static void registerSources(IMediationManager mediationManager) {
        // Each native source gets a new loader instance, registered under its own three-part key.
        mediationManager.putNativeSource(SourceKeys.key(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new FeedAdLoader());
        mediationManager.putNativeSource(SourceKeys.key(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new JuheRewardVideoLoader());
        mediationManager.putNativeSource(SourceKeys.key(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new JuheEmbeddedLoader());
        mediationManager.putNativeSource(SourceKeys.key(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new JuheBannerLoader());
        mediationManager.putNativeSource(SourceKeys.key(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new JuheInterstitialLoader());
        // Splash ads use a separate registry, keyed by one string and given a factory rather than
        // a MaterialLoader.
        mediationManager.putSplashTableCreator(StringDecryptor.decrypt(""), new JuheSplashFactory());
    }
}
