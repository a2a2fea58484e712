/*
 * Loads express interstitial ads through the SDK's native factory and turns them into mediation
 * interstitial materials. load builds a single-ad slot from the request's code id and starts an
 * asynchronous express load. The result goes to the caller's callback. On success, each returned
 * SDK object is wrapped in an ExpressInterstitialMaterial. On an SDK error, the code and message
 * become a LoadMaterialError that wraps an AdErrorException.
 */
package com.ralvivo.ads.source.csj;

import android.content.Context;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class ExpressInterstitialLoader implements MaterialLoader<IInterstitialMaterial> {
    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<IInterstitialMaterial> callback) {
        TTVfNative ttvn = TTVfSdk.getVfManager().createVfNative(context);
        String codeId = requestContext.codeId;
        // The slot asks for one ad, gives the express view as 320 by 0, and gives accepted images
        // as 600 by 320.
        VfSlot slot = new VfSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(320, 0)
            .setImageAcceptedSize(600, 320)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build();
        ttvn.loadItExpressVi(slot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> list) {
                // toMaterials returns null for a null or empty list, so onSuccess can be passed
                // null instead of an empty list.
                List<IInterstitialMaterial> materials = toMaterials(requestContext, list);
                callback.onSuccess(materials);
            }

            @Override
            public void onError(int code, String msg) {
                // The same code and message go into both the exception and the error, so either
                // one can be read by consumers.
                AdErrorException exception = new AdErrorException(code, msg);
                LoadMaterialError error = new LoadMaterialError(code, msg, exception);
                callback.onError(error);
            }
        });
    }

    /**
     * Wraps each SDK object in list order, one material per object, into a list sized to the
     * input.
     */
    private List<IInterstitialMaterial> toMaterials(RequestContext context, List<TTNtExpressObject> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<IInterstitialMaterial> materials = new ArrayList<>(list.size());
        for (TTNtExpressObject nativeExpressObject : list) {
            IInterstitialMaterial material = new ExpressInterstitialMaterial(nativeExpressObject);
            materials.add(material);
        }
        return materials;
    }
}
