/*
 * Result listener for a mediation load of material type T. onLoad receives a material and onError
 * receives the failure.
 */
package com.ralvivo.aaa.e.mediation.api;

import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;

public interface AdvMediationListener<T> {
    /**
     * @return 素材是否被使用（展示或绑定）
     */
    boolean onLoad(T material);

    void onError(LoadMaterialError error);
}
