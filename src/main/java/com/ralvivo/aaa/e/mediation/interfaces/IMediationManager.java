/*
 * Declares the mediation engine's entry points. These are splash managers per bid, a per-pgtype
 * config check, one load call per material kind, config polling, and registration of native
 * sources by int type and of splash table creators by name.
 */
package com.ralvivo.aaa.e.mediation.interfaces;

import com.ralvivo.aaa.e.mediation.ISplashManager;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IBannerMaterial;
import com.ralvivo.aaa.e.mediation.source.IDrawVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;

public interface IMediationManager {
    ISplashManager createSplashManager(String bid);

    boolean isSlotConfigOn(String pgtype);

    /**
     * Each load method pairs a SceneInfo with a listener typed to the material it delivers, so a
     * banner load can only hand back an IBannerMaterial.
     */
    void loadBannerMaterial(SceneInfo sceneInfo, AdvMediationListener<IBannerMaterial> listener);

    void loadDrawVideoMaterial(SceneInfo sceneInfo, AdvMediationListener<IDrawVideoMaterial> listener);

    void loadEmbeddedMaterial(SceneInfo sceneInfo, AdvMediationListener<IEmbeddedMaterial> listener);

    void loadInterstitialMaterial(SceneInfo sceneInfo, AdvMediationListener<IInterstitialMaterial> listener);

    void loadRewardVideoMaterial(SceneInfo sceneInfo, AdvMediationListener<IRewardVideoMaterial> listener);

    void pollingAdvConfig();

    void putNativeSource(int type, MaterialLoader<? extends IMaterial> source);

    void putSplashTableCreator(String name, MaterialHolder materialHolder);
}
