/*
 * Initializes the ad SDK with the given options and then registers four native material sources
 * and one splash loader factory on the mediation manager. Each source is stored under a key that
 * SourceKeys builds from three resolved strings.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.core.CoreShadow;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ralvivo.aaa.e.utils.SourceKeys;
import com.stone.aaa.AdSdk;
import com.stone.aaa.SdkConfig;

public class MediationSourceRegistrar {

    public static void register(IMediationManager mgr, SdkConfig options) {
        // Initialization runs before any registration, so every source is registered only after
        // the SDK has been set up with these options.
        AdSdk.get(CoreShadow.getInstance().getContext()).init(options);

        BidMaterialSource bidSource = new BidMaterialSource();
        FeedMaterialSource feedSource = new FeedMaterialSource();
        mgr.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), bidSource);
        mgr.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), feedSource);
        DrawMaterialSource drawSource = new DrawMaterialSource();
        mgr.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), drawSource);
        // Embedded ads get a new EmbeddedMaterialLoader each time register runs, not a shared
        // instance.
        mgr.putNativeSource(SourceKeys.build(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), new EmbeddedMaterialLoader());
        mgr.putSplashTableCreator(StringDecryptor.decrypt(""), new SdkAdLoaderFactory());
    }
}
