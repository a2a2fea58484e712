/*
 * Delivers an SDK load result. It converts the ads with the loader held by the shared
 * SdkLoadCallback and reports to that callback's mediation callback.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.stone.aaa.NativeAd;

import java.util.List;

/**
 * 在主线程把 SDK 的广告转成素材交给聚合；一条也没有时报空结果。
 */
class SuccessRunnable implements Runnable {
    /**
     * Supplies the loader, the request context and the mediation callback that run uses.
     */
    private final SdkLoadCallback callback;
    private final List<NativeAd> ads;

    SuccessRunnable(SdkLoadCallback callback, List<NativeAd> ads) {
        this.callback = callback;
        this.ads = ads;
    }

    @Override
    public void run() {
        List<IEmbeddedMaterial> materials = callback.loader.toMaterials(callback.requestContext, ads);
        // A null or empty conversion result ends as error 6 instead of an empty success.
        if (materials == null || materials.isEmpty()) {
            callback.callback.onError(new LoadMaterialError(6, "no material"));
        } else {
            callback.callback.onSuccess(materials);
        }
    }
}
