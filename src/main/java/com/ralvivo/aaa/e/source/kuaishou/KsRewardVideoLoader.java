/*
 * Loads Kuaishou reward video ads and returns them to the mediation layer as reward video
 * materials. load turns the request's position id into a number and answers a non-positive id with
 * error 90001 on the main thread. Otherwise it asks the SDK for a single ad. Each loaded ad is
 * wrapped in a KsRewardVideoMaterial, and each SDK error becomes a LoadMaterialError carrying a
 * KsAdError.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.ralvivo.aaa.e.codec.Obfuscator;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IStringUtils;

import java.util.ArrayList;
import java.util.List;

public class KsRewardVideoLoader implements MaterialLoader<IRewardVideoMaterial> {

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IRewardVideoMaterial> listener) {

        IStringUtils stringUtils = CM.use(IStringUtils.class);
        // An absent or unparsable id yields the default 0, which the next check rejects.
        long positionId = stringUtils.longValue(requestContext.positionId, 0L);
        if (positionId <= 0) {
            // Posting keeps the failure asynchronous, after load returns, and puts it before
            // anything already queued on the main thread.
            CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    final LoadMaterialError error = new LoadMaterialError(90001, Obfuscator.decrypt(""));
                    listener.onError(error);
                }
            });
            return;
        }

        KsScene scene = new KsScene
                .Builder(positionId)
                .adNum(1)
                .build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // A null or empty SDK list reaches onLoaded as null.
                List<IRewardVideoMaterial> rewardVideoMaterials = toMaterials(requestContext, list);
                listener.onLoaded(rewardVideoMaterials);
            }

            @Override
            public void onError(int errorCode, String setMsg) {
                KsAdError error = new KsAdError(errorCode, setMsg);
                LoadMaterialError loadMaterialError = new LoadMaterialError(errorCode, setMsg, error);
                listener.onError(loadMaterialError);
            }
        });
    }

    /**
     * One material per SDK ad, in the SDK's order.
     */
    private List<IRewardVideoMaterial> toMaterials(RequestContext requestContext, List<KsRewardVideoAd> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<IRewardVideoMaterial> result = new ArrayList<>(list.size());
        for (final KsRewardVideoAd ksRewardVideoAd : list) {
            result.add(new KsRewardVideoMaterial(ksRewardVideoAd));
        }
        return result;
    }
}
