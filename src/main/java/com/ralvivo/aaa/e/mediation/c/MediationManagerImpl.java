/*
 * Mediation entry point. The constructor starts the core services and wires in config. Each load
 * call then picks, from the cache for its kind of material, the source for the scene's pgtype. The
 * source loads into a type-checking listener, with false as the async flag. Five
 * MaterialSourceCache fields, one per slot type, hold these sources. Splash holders live in a
 * registry owned by this instance, while native loaders go into the process-wide AdapterManager.
 */
package com.ralvivo.aaa.e.mediation.c;

import android.app.Application;
import android.content.Context;

import com.ads.mediation.config.ConfigPollingManager;
import com.ads.mediation.config.MediationConfigStore;
import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.core.ShadowConfig;
import com.ralvivo.aaa.e.mediation.ISplashManager;
import com.ralvivo.aaa.e.mediation.adapter.AdapterManager;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ralvivo.aaa.e.mediation.source.IBannerMaterial;
import com.ralvivo.aaa.e.mediation.source.IDrawVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.MaterialRegistry;
import com.ralvivo.aaa.e.mediation.source.MaterialSourceCache;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;

/**
 * 聚合 SDK 的实现：启动核心服务，按广告位（pgtype）分发各类素材的加载，登记广告源。
 */
public class MediationManagerImpl implements IMediationManager {
    /**
     * getSource picks one feed source from this cache by the scene's pgtype; the four caches below
     * work the same way for their slot types.
     */
    private final MaterialSourceCache<IEmbeddedMaterial> embeddedSources = new MaterialSourceCache<>(QAZConstants.SLOT_TYPE_FEED);
    private final MaterialSourceCache<IDrawVideoMaterial> drawVideoSources = new MaterialSourceCache<>(QAZConstants.SLOT_TYPE_DRAW_VIDEO_FEED);
    private final MaterialSourceCache<IRewardVideoMaterial> rewardVideoSources = new MaterialSourceCache<>(QAZConstants.SLOT_TYPE_REWARD_VIDEO);
    private final MaterialSourceCache<IInterstitialMaterial> interstitialSources = new MaterialSourceCache<>(QAZConstants.SLOT_TYPE_INTERSTITIAL);
    private final MaterialSourceCache<IBannerMaterial> bannerSources = new MaterialSourceCache<>(QAZConstants.SLOT_TYPE_BANNER);
    /**
     * Splash holders by name, shared with every SplashManager this instance creates.
     */
    private final MaterialRegistry splashRegistry = new MaterialRegistry();

    public MediationManagerImpl(Context context, ShadowConfig config) {
        // Core services start with the application context before the config resolver and polling
        // are set up.
        CoreShadow.init((Application) context.getApplicationContext(), config);
        // The provider is set on the Resolver that the AdapterManager singleton keeps for the
        // whole process, so a later manager instance replaces it.
        AdapterManager.getInstance().getResolver().setDefaultConfigProvider(config.getDefaultConfigProvider());
        ConfigPollingManager.getInstance().registerAppStateCallback();
    }

    @Override
    public ISplashManager createSplashManager(String bid) {
        // Each call returns a new SplashManager, and all of them read the same splashRegistry.
        // Holders added later through putSplashTableCreator are therefore seen by managers that
        // already exist.
        return new SplashManager(splashRegistry);
    }

    @Override
    public boolean isSlotConfigOn(String pgtype) {
        return MediationConfigStore.getInstance().isSlotEnabled(pgtype);
    }

    @Override
    public void loadBannerMaterial(SceneInfo sceneInfo, AdvMediationListener<IBannerMaterial> listener) {
        // Each load wraps the listener in Typed, so a material of the wrong kind becomes error 8
        // instead of reaching the caller.
        bannerSources.getSource(sceneInfo.getPgtype()).load(false, sceneInfo, new Typed<>(IBannerMaterial.class, listener));
    }

    @Override
    public void loadDrawVideoMaterial(SceneInfo sceneInfo, AdvMediationListener<IDrawVideoMaterial> listener) {
        drawVideoSources.getSource(sceneInfo.getPgtype()).load(false, sceneInfo, new Typed<>(IDrawVideoMaterial.class, listener));
    }

    @Override
    public void loadEmbeddedMaterial(SceneInfo sceneInfo, AdvMediationListener<IEmbeddedMaterial> listener) {
        embeddedSources.getSource(sceneInfo.getPgtype()).load(false, sceneInfo, new Typed<>(IEmbeddedMaterial.class, listener));
    }

    @Override
    public void loadInterstitialMaterial(SceneInfo sceneInfo, AdvMediationListener<IInterstitialMaterial> listener) {
        interstitialSources.getSource(sceneInfo.getPgtype()).load(false, sceneInfo, new Typed<>(IInterstitialMaterial.class, listener));
    }

    @Override
    public void loadRewardVideoMaterial(SceneInfo sceneInfo, AdvMediationListener<IRewardVideoMaterial> listener) {
        rewardVideoSources.getSource(sceneInfo.getPgtype()).load(false, sceneInfo, new Typed<>(IRewardVideoMaterial.class, listener));
    }

    @Override
    public void pollingAdvConfig() {
        ConfigPollingManager.getInstance().requestPoll();
    }

    @Override
    public void putNativeSource(int type, MaterialLoader<? extends IMaterial> source) {
        // The loader is stored in the process-wide AdapterManager, where a later source with the
        // same type key replaces it.
        AdapterManager.getInstance().putLoader(type, source);
    }

    @Override
    public void putSplashTableCreator(String name, MaterialHolder materialHolder) {
        // The holder is registered under name, and SplashManager looks it up by each slot's name.
        splashRegistry.putMaterial(name, materialHolder);
    }

    /**
     * Hands on only materials of the requested kind; a source that answered with another kind
     * gives error 8 (type mismatch) instead.
     */
    private static class Typed<T extends IMaterial> implements AdvMediationListener<T> {
        /**
         * Generics are erased at runtime, so onLoad needs this class object to test each material.
         */
        private final Class<T> type;
        private final AdvMediationListener<T> listener;

        Typed(Class<T> type, AdvMediationListener<T> listener) {
            this.type = type;
            this.listener = listener;
        }

        @Override
        public boolean onLoad(T material) {
            // For example, a banner load answered with a material that does not implement
            // IBannerMaterial returns false and sends error 8 to the listener.
            if (!type.isInstance(material)) {
                onError(new LoadMaterialError(8, "type mismatch"));
                return false;
            }
            // With no listener set, a matching material is reported as unused (false).
            return listener != null && listener.onLoad(material);
        }

        @Override
        public void onError(LoadMaterialError error) {
            // Errors are dropped when no listener is set.
            if (listener != null) {
                listener.onError(error);
            }
        }
    }
}
