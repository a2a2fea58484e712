/*
 * Overrides toMaterial: wraps each NativeAd in an EmbeddedMaterial, and returns null instead
 * whenever that material reports type -1.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.stone.aaa.NativeAd;

/**
 * 自有广告的 draw 视频：只要视频广告。
 */
public class DrawMaterialSource extends NativeMaterialSource {
    @Override
    IEmbeddedMaterial toMaterial(NativeAd ad) {
        EmbeddedMaterial material = new EmbeddedMaterial(ad);
        return material.getMaterialType() == -1 ? null : material;
    }
}
