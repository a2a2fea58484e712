/*
 * Overrides toMaterial to wrap each NativeAd in a FeedMaterial, together with the ad cast to
 * AdInfo and mapped through AdInfoMapper.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.stone.aaa.AdInfo;
import com.stone.aaa.NativeAd;

/**
 * 自有广告的竞价信息流：报价随素材参与比价，结果告诉 SDK。
 */
public class BidMaterialSource extends NativeMaterialSource {
    @Override
    IEmbeddedMaterial toMaterial(NativeAd ad) {
        return new FeedMaterial(ad, AdInfoMapper.toMaterial((AdInfo) ad));
    }
}
