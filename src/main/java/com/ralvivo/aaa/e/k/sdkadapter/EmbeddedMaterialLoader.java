/*
 * Requests native ads for a slot and turns them into mediation materials. load copies each
 * RequestContext field into an AdRequest and passes the result to an SdkLoadCallback, which posts
 * to the main thread. toMaterials wraps each returned NativeAd in an EmbeddedMaterial and keeps
 * only those with a known type.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import android.content.Context;

import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.stone.aaa.AdRequest;
import com.stone.aaa.AdSdk;
import com.stone.aaa.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class EmbeddedMaterialLoader implements MaterialLoader<IEmbeddedMaterial> {

    @Override
    public void load(Context context, RequestContext request, LoadCallback<IEmbeddedMaterial> callback) {
        AdSdk.get(context).createLoader().load(new AdRequest.Builder().slotId(request.slotId).channel(request.channel)
                .requestId(request.requestId).adCount(request.adCount).width(request.width).height(request.height).position(request.position).userId(request.userId).category(request.category)
                .scene(request.scene)
                .page(request.page)
                .sessionId(request.sessionId)
                .build(),
                new SdkLoadCallback(this, callback, request));
    }

    final List<IEmbeddedMaterial> toMaterials(RequestContext requestContext, List<NativeAd> list) {
        // Null or empty input yields null, not an empty list. A non-empty input whose ads are all
        // filtered out yields an empty list.
        if(list == null || list.isEmpty()) {
            return null;
        }

        final List<IEmbeddedMaterial> materials = new ArrayList<>(list.size());
        for (NativeAd item : list) {
            IEmbeddedMaterial material = new EmbeddedMaterial(item);
            // Example: three ads, of which only one is an embedded video, give a one-item list.
            if(material.getMaterialType() == -1) {
                continue;
            }
            materials.add(material);
        }

        return materials;
    }

}
