/*
 * Material source for a slot: it reports whether its config is ready, returns a cached material,
 * or loads one for a listener.
 */
package com.ralvivo.aaa.e.mediation.api;

import com.ralvivo.aaa.e.mediation.source.SceneInfo;

public interface MaterialSourceApi<T extends IMaterial> {
    boolean isConfigReady();

    T getCachedMaterial(boolean async, SceneInfo sceneInfo);

    void load(boolean async, SceneInfo sceneInfo, AdvMediationListener<T> listener);
}
