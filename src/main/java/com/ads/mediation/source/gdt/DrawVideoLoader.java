/*
 * Requests draw-video ads through NativeUnifiedAD, wraps each result in a NativeMaterial, and
 * keeps only those whose material type is 15, that is, video-pattern ads. Error code 5 means the
 * SDK had no ad, 7 means nothing usable survived filtering, and 9 means video caching failed.
 * Several surviving materials are delivered at once. A single one with the video pattern is held
 * until preloadVideo reports the cache is ready.
 */
package com.ads.mediation.source.gdt;

import android.content.Context;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IDrawVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯广点通信息流广告——物料加载类
 */
public class DrawVideoLoader implements MaterialLoader<IDrawVideoMaterial> {

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IDrawVideoMaterial> callback) {
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, requestContext.posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(final List<NativeUnifiedADData> list) {

                final List<IDrawVideoMaterial> materials = toMaterials(list, requestContext);
                // toMaterials returns null for a null or empty SDK list and an empty list when no
                // ad is a video ad; both end as error 7.
                if (materials == null || materials.isEmpty()) {
                    callback.onError(new LoadError(7, StringDecryptor.decrypt("")));

                } else {

                    if (materials.size() > 1) {
                        callback.onLoaded(materials);

                    } else {

                        // Every element of the list is a NativeMaterial built in toMaterials, so
                        // the cast recovers the SDK data object needed for preloading.
                        NativeUnifiedADData adData = ((NativeMaterial) materials.get(0)).getNativeAd();
                        // 2：视频广告，先预加载视频再回调
                        if (adData.getAdPatternType() == 2) {
                            adData.preloadVideo(new VideoPreloadListener() {
                                @Override
                                public void onVideoCached() {
                                    callback.onLoaded(materials);
                                }

                                @Override
                                public void onVideoCacheFailed(int index, String message) {
                                    callback.onError(new LoadError(9, StringDecryptor.decrypt("")));
                                }
                            });
                        } else {
                            callback.onLoaded(materials);
                        }
                    }

                }
            }

            @Override
            public void onNoAD(AdError adError) {
                callback.onError(new LoadError(5, adError.getErrorMsg()));
            }
        });


        // Landing pages open in the SDK's in-app browser rather than an external one.
        nativeUnifiedAD.setBrowserType(BrowserType.Inner);
        // The number of ads requested comes from the request context. The listener above receives
        // the whole batch in a single onADLoaded call.
        nativeUnifiedAD.loadData(requestContext.adCount);
    }

    /**
     * Example: three SDK ads, of which one has pattern type 2, give a one-element list; the loader
     * then takes the single-material preload path.
     */
    private List<IDrawVideoMaterial> toMaterials(List<NativeUnifiedADData> nativeAds, RequestContext requestContext) {
        if (nativeAds == null || nativeAds.isEmpty()) {
            return null;
        }
        // The raw list lets NativeMaterial objects be returned as the typed List of
        // IDrawVideoMaterial without a copy.
        ArrayList materials = new ArrayList<>();
        for (NativeUnifiedADData nativeAd : nativeAds) {
            IEmbeddedMaterial material = new NativeMaterial(nativeAd);
            if (material.getMaterialType() == 15) {
                materials.add(material);
            }
        }
        return materials;
    }
}
