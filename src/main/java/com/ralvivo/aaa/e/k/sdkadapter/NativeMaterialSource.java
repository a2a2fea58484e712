/*
 * Loads feed ads from the ad SDK for one request and turns them into embedded materials for the
 * mediation layer. load copies the request fields into an SDK AdRequest. The SDK callback then
 * converts each returned ad through the subclass's toMaterial. The caller's LoadCallback receives
 * either the converted list or a LoadMaterialError.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import android.content.Context;

import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.stone.aaa.AdLoader;
import com.stone.aaa.AdRequest;
import com.stone.aaa.AdSdk;
import com.stone.aaa.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 向自有广告 SDK 请求信息流广告，每条广告由子类转成素材（转不了的为 null，不要）。
 */
abstract class NativeMaterialSource implements MaterialLoader<IEmbeddedMaterial> {

    /**
     * Returns null for an ad that cannot be used, and such ads are dropped from the result.
     */
    abstract IEmbeddedMaterial toMaterial(NativeAd ad);

    @Override
    public void load(Context context, RequestContext request, final LoadCallback<IEmbeddedMaterial> callback) {
        // At least one ad is always requested: a count of 0 or -2 asks for 1, while 3 stays 3.
        AdSdk.get(context).createLoader().load(new AdRequest.Builder().slotId(request.slotId).channel(request.channel)
                .requestId(request.requestId).adCount(Math.max(1, request.adCount)).width(request.width).height(request.height)
                .userId(request.userId).category(request.category).scene(request.scene).page(request.page)
                .build(), new AdLoader.Callback() {
            @Override
            public void onAdLoaded(List<NativeAd> ads) {
                List<IEmbeddedMaterial> materials = new ArrayList<>(ads.size());
                for (NativeAd ad : ads) {
                    IEmbeddedMaterial material = toMaterial(ad);
                    if (material != null) {
                        materials.add(material);
                    }
                }
                // Error 6 covers two cases: an empty ad list, and a list where every ad converted
                // to null, for example two ads that both map to null.
                if (materials.isEmpty()) {
                    callback.onError(new LoadMaterialError(6, "no material"));
                } else {
                    callback.onSuccess(materials);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The SDK's error code and message are passed through unchanged.
                callback.onError(new LoadMaterialError(code, message));
            }
        });
    }
}
