/*
 * Loads reward videos through the SDK and turns the loaded object into a mediation reward-video
 * material. load builds a slot from the request's code id with deep links enabled. It adds an
 * express size only for one slot type, and then sets a fixed reward, user id and orientation. The
 * SDK's single loaded object is wrapped in a one-element list and passed through toMaterials
 * before onSuccess. SDK errors become a LoadMaterialError that wraps an AdErrorException.
 */
package com.ralvivo.ads.source.csj;

import android.content.Context;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ads.core.sdk.keys.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoLoader implements MaterialLoader<IRewardVideoMaterial> {
    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<IRewardVideoMaterial> callback) {
        TTVfNative ttvn = TTVfSdk.getVfManager().createVfNative(context);
        VfSlot.Builder builder = new VfSlot.Builder()
            .setCodeId(requestContext.codeId)
            .setSupportDeepLink(true);
        // The 500 by 500 express size is set only when the request's slot type equals the
        // decrypted constant. For other types the slot has no express size.
        if (StringDecryptor.decrypt("").equals(requestContext.slotType)) {
            builder.setExpressViewAcceptedSize(500, 500);
        }
        // The reward name and user id are decrypted constants. The reward amount is 1, and the
        // orientation is 1.
        VfSlot slot1 = builder
            .setImageAcceptedSize(1080, 1920)
            .setRewardName(StringDecryptor.decrypt(""))
            .setRewardAmount(1)
            .setUserID(StringDecryptor.decrypt(""))
            .setOrientation(1)
            .build();

        ttvn.loadRdVideoVr(slot1, new TTVfNative.RdVideoVfListener() {
            @Override
            public void onError(int code, String msg) {
                AdErrorException exception = new AdErrorException(code, msg);
                LoadMaterialError error = new LoadMaterialError(code, msg, exception);
                callback.onError(error);
            }

            // Cache callbacks are ignored, so success is reported as soon as the object loads.
            @Override
            public void onRdVideoCached() {

            }

            @Override
            public void onRdVideoVrLoad(TTRdVideoObject object) {
                // The single object is put in a list so it can go through the same list-based
                // toMaterials.
                List<TTRdVideoObject> objects = new ArrayList<>(1);
                objects.add(object);
                List<IRewardVideoMaterial> list = toMaterials(requestContext, objects);
                callback.onSuccess(list);
            }

            @Override
            public void onRdVideoCached(TTRdVideoObject object) {
            }
        });
    }

    /**
     * Returns null for a null or empty list. Otherwise it wraps each object, in order, in a
     * RewardVideoMaterial.
     */
    private List<IRewardVideoMaterial> toMaterials(RequestContext context, List<TTRdVideoObject> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<IRewardVideoMaterial> materials = new ArrayList<>(list.size());
        for (TTRdVideoObject object : list) {
            IRewardVideoMaterial material = new RewardVideoMaterial(object);
            materials.add(material);
        }
        return materials;
    }
}
