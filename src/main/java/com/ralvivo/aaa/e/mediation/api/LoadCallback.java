/*
 * Result callback of a source load: a list of materials on success, or a LoadMaterialError on
 * failure.
 */
package com.ralvivo.aaa.e.mediation.api;

import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;

import java.util.List;

/**
 * 广告源加载结果。源里用的 onLoaded / onLoad 都交给 {@link #onSuccess}。
 */
public interface LoadCallback<T> {
    void onSuccess(List<T> materials);

    void onError(LoadMaterialError error);

    default void onLoaded(List<T> materials) {
        onSuccess(materials);
    }

    default void onLoad(List<T> materials) {
        onSuccess(materials);
    }
}
