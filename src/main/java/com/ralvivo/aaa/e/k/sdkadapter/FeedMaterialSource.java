/*
 * Feed source whose toMaterial pairs each SDK ad with the AdData that FeedInfoMapper builds from
 * it, so the ad must be a FeedInfo.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.stone.aaa.FeedInfo;
import com.stone.aaa.NativeAd;

/**
 * 自有广告的信息流。
 */
public class FeedMaterialSource extends NativeMaterialSource {
    @Override
    IEmbeddedMaterial toMaterial(NativeAd ad) {
        return new FeedMaterial(ad, FeedInfoMapper.toMaterial((FeedInfo) ad));
    }
}
