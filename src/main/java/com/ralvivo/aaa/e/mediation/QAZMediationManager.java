/*
 * Acts as the process-wide entry point to mediation. It holds a single static instance that wraps
 * a MediationManagerImpl and forwards every interface call to it unchanged. init must run before
 * getInstance is useful, because until then getInstance returns null. init0 only sets up lifecycle
 * registration and does not create the manager.
 */
package com.ralvivo.aaa.e.mediation;

import android.content.Context;

import com.ralvivo.aaa.core.ServiceRegistrar;
import com.ralvivo.aaa.core.ShadowConfig;
import com.ralvivo.aaa.e.init.SdkInitManager;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.c.MediationManagerImpl;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ralvivo.aaa.e.mediation.source.IBannerMaterial;
import com.ralvivo.aaa.e.mediation.source.IDrawVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;

public class QAZMediationManager implements IMediationManager {

    /**
     * Every IMediationManager method below delegates straight to this wrapped implementation.
     */
    private final IMediationManager mOrigin;

    /**
     * Null until init runs, and replaced by a new wrapper on each later call.
     */
    private static IMediationManager sInstance;

    private QAZMediationManager(IMediationManager origin) {
        mOrigin = origin;
    }

    public static IMediationManager getInstance() {
        return sInstance;
    }

    /**
     * Each call builds a fresh MediationManagerImpl and replaces sInstance. The cache-based SDK
     * init runs after the assignment, so a getInstance call made during it sees the new manager.
     */
    public static synchronized void init(Context ctx, ShadowConfig config) {
        MediationManagerImpl adv = new MediationManagerImpl(ctx, config);
        sInstance = new QAZMediationManager(adv);
        SdkInitManager.initFromCache();
    }

    /**
     * Independent of init: it registers lifecycle handling with the context and does not touch
     * sInstance.
     */
    public static void init0(Context ctx) {
        ServiceRegistrar.initLifecycle(ctx);
    }

    @Override
    public ISplashManager createSplashManager(String bid) {
        return mOrigin.createSplashManager(bid);
    }

    @Override
    public boolean isSlotConfigOn(String p) {
        return mOrigin.isSlotConfigOn(p);
    }

    @Override
    public void loadBannerMaterial(SceneInfo ctx, AdvMediationListener<IBannerMaterial> l) {
        mOrigin.loadBannerMaterial(ctx, l);
    }

    @Override
    public void loadDrawVideoMaterial(SceneInfo ctx, AdvMediationListener<IDrawVideoMaterial> l) {
        mOrigin.loadDrawVideoMaterial(ctx, l);
    }

    @Override
    public void loadEmbeddedMaterial(SceneInfo data, AdvMediationListener<IEmbeddedMaterial> l) {
        mOrigin.loadEmbeddedMaterial(data, l);
    }

    @Override
    public void loadInterstitialMaterial(SceneInfo ctx, AdvMediationListener<IInterstitialMaterial> l) {
        mOrigin.loadInterstitialMaterial(ctx, l);
    }

    @Override
    public void loadRewardVideoMaterial(SceneInfo ctx, AdvMediationListener<IRewardVideoMaterial> l) {
        mOrigin.loadRewardVideoMaterial(ctx, l);
    }

    @Override
    public void pollingAdvConfig() {
        mOrigin.pollingAdvConfig();
    }

    @Override
    public void putNativeSource(int type, MaterialLoader<? extends IMaterial> source) {
        mOrigin.putNativeSource(type, source);
    }

    @Override
    public void putSplashTableCreator(String name, MaterialHolder materialHolder) {
        mOrigin.putSplashTableCreator(name, materialHolder);
    }
}
