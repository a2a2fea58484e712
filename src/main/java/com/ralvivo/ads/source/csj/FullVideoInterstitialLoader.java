/*
 * Loads full-screen video interstitials through the SDK and turns the loaded object into a
 * mediation interstitial material. load builds a single-ad slot with a portrait 1080 by 1920 image
 * size and no express size. It then forwards the asynchronous outcome to the callback. A loaded
 * object becomes a one-element list holding a FullVideoInterstitialMaterial, and SDK errors become
 * a LoadMaterialError that wraps an AdErrorException.
 */
package com.ralvivo.ads.source.csj;

import android.content.Context;

import com.bykv.vk.openvk.TTFullVideoObject;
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

public class FullVideoInterstitialLoader implements MaterialLoader<IInterstitialMaterial> {
    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<IInterstitialMaterial> callback) {
        TTVfNative ttvn = TTVfSdk.getVfManager().createVfNative(context);
        String codeId = requestContext.codeId;
        VfSlot slot = new VfSlot.Builder()
            .setCodeId(codeId)
            .setImageAcceptedSize(1080, 1920)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build();
        ttvn.loadFullVideoVs(slot, new TTVfNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The error code and message are carried both in the exception and in the
                // LoadMaterialError.
                AdErrorException exception = new AdErrorException(code, msg);
                LoadMaterialError error = new LoadMaterialError(code, msg, exception);
                callback.onError(error);
            }

            // Both cache callbacks are ignored. Success is reported from onFullVideoVsLoad without
            // waiting for the video to be cached.
            @Override
            public void onFullVideoCached() {

            }

            @Override
            public void onFullVideoVsLoad(TTFullVideoObject object) {
                // A null object yields null from toMaterials, which is then passed to onSuccess.
                List<IInterstitialMaterial> materials = toMaterials(requestContext, object);
                callback.onSuccess(materials);
            }

            @Override
            public void onFullVideoCached(TTFullVideoObject frVideoObj) {
            }
        });
    }

    /**
     * Builds a one-element list, because this SDK callback delivers a single object.
     */
    private List<IInterstitialMaterial> toMaterials(RequestContext context, TTFullVideoObject object) {
        if (object == null) {
            return null;
        }
        List<IInterstitialMaterial> materials = new ArrayList<>();
        IInterstitialMaterial material = new FullVideoInterstitialMaterial(object);
        materials.add(material);
        return materials;
    }
}
