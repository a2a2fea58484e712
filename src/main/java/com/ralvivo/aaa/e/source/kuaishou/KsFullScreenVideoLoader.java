/*
 * Loads Kuaishou full-screen video ads and returns them to the mediation layer as interstitial
 * materials. load parses the request's position id and rejects a non-positive one with error
 * 90001, posted to the main thread. Otherwise it asks the SDK load manager for ads. SDK errors are
 * wrapped in a LoadMaterialError carrying a KsAdError. toMaterials wraps each returned ad in a
 * KsFullScreenVideoMaterial.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ralvivo.aaa.e.codec.Obfuscator;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IStringUtils;

import java.util.ArrayList;
import java.util.List;

public class KsFullScreenVideoLoader implements MaterialLoader<IInterstitialMaterial> {

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IInterstitialMaterial> listener) {

        IStringUtils stringUtils = CM.use(IStringUtils.class);
        // A missing or unparsable id falls back to the default 0, which the check below treats as
        // invalid.
        long positionId = stringUtils.longValue(requestContext.positionId, 0L);
        if (positionId <= 0) {
            // Posting the error means the callback never fires from inside load itself, as with
            // the SDK path, and postAtFrontOfQueue runs it ahead of messages already waiting on
            // the main thread.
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
                .build();

        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onError(int errorCode, String setMsg) {
                // The SDK code and message are kept both on the mediation error itself and on the
                // KsAdError attached to it.
                KsAdError error = new KsAdError(errorCode, setMsg);
                LoadMaterialError loadMaterialError = new LoadMaterialError(errorCode, setMsg, error);
                listener.onError(loadMaterialError);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                // A null or empty SDK list becomes null, so onLoaded can receive null instead of
                // an empty list.
                List<IInterstitialMaterial> materials = toMaterials(requestContext, list);
                listener.onLoaded(materials);
            }
        });
    }

    /**
     * Wraps the ads one-to-one in their SDK order.
     */
    private List<IInterstitialMaterial> toMaterials(final RequestContext requestContext, List<KsFullScreenVideoAd> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<IInterstitialMaterial> result = new ArrayList<>(list.size());
        for (KsFullScreenVideoAd ksAd : list) {
            result.add(new KsFullScreenVideoMaterial(ksAd));
        }
        return result;
    }
}
