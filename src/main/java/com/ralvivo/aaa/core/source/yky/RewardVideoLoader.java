package com.ralvivo.aaa.core.source.yky;

import android.content.Context;

import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoLoader implements MaterialLoader<IRewardVideoMaterial> {
    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IRewardVideoMaterial> callback) {
        long posId = CM.use(IStringUtils.class).longValue(requestContext.sourcePosId, 0l);
        if (posId <= 0) {
            CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    LoadMaterialError loadMaterialError = new LoadMaterialError(90001, StringDecryptor.decrypt(""));
                    callback.onError(loadMaterialError);
                }
            });
            return;
        }

        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        builder.setPosId(posId)
                .setAdCount(1);
        RewardAdRequest request = builder.build();
        RewardAd.load(request, new RewardAd.RewardAdLoadListener() {
            @Override
            public void onAdLoadError(int i, String s) {
                LoadMaterialError loadMaterialError = new LoadMaterialError(i, s);
                callback.onError(loadMaterialError);
            }

            @Override
            public void onAdLoaded(RewardAd rewardAd) {
                List<IRewardVideoMaterial> materialList = toMaterials(requestContext, rewardAd);
                callback.onLoaded(materialList);
            }

            @Override
            public void onVideoPrepared(RewardAd rewardAd) {

            }
        });
    }

    private List<IRewardVideoMaterial> toMaterials(RequestContext requestContext, RewardAd rewardAd) {
        if (rewardAd == null) {
            return null;
        }
        List<IRewardVideoMaterial> list = new ArrayList<>(1);
        list.add(new RewardVideoMaterial(rewardAd));
        return list;
    }
}
