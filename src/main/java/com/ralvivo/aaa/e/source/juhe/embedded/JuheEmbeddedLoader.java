/*
 * Requests a list of native feed ads from the voguetool SDK and keeps only the video ones, each
 * wrapped as a JuheNativeMaterial. With several videos, it returns them all at once. With exactly
 * one, it first asks the SDK to load that ad's video and reports success only when the load
 * completes. Failures map to AdException codes: 5 for a request error, 7 when no video ad remains,
 * and 9 when loading the single video fails.
 */
package com.ralvivo.aaa.e.source.juhe.embedded;

import android.content.Context;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.source.juhe.AdException;
import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.AdLoadListener;
import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.NativeAdData;
import com.voguetool.sdk.client.VideoSettings;
import com.voguetool.sdk.client.feedlist.FeedListNativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class JuheEmbeddedLoader implements MaterialLoader<IEmbeddedMaterial> {

    @Override
    public void load(Context context, final RequestContext request,
                     final LoadCallback<IEmbeddedMaterial> callback) {
        // These fixed settings apply only to the list request. JuheNativeMaterial.bindMediaView
        // later binds with settings taken from the caller's MediaOptions instead.
        VideoSettings setting = new VideoSettings.Builder()
                .setAutoPlayMuted(true)
                .setNeedProgressBar(false)
                .setEnableUserControl(false)
                .setEnableDetailPage(false)
                .setAutoPlayPolicy(1)
                .build();
        AdRequest adRequest = new AdRequest.Builder(context)
                .setCodeId(request.codeId)
                .appendParameter(StringDecryptor.decrypt(""), 2048)
                .setAdRequestCount(request.requestCount)
                .setVideoSettings(setting)
                .build();
        adRequest.loadFeedListNativeAd(new FeedListNativeAdListener() {
            @Override
            public void onAdLoaded(final List<NativeAdData> list) {
                // A null or empty result from the filter is reported as code 7. For example, two
                // image ads and no video give an empty list and then an error.
                final List<IEmbeddedMaterial> materialList = filterVideoAds(request, list);
                if (materialList == null || materialList.isEmpty()) {
                    callback.onError(new AdException(7, StringDecryptor.decrypt("")));
                } else if (materialList.size() > 1) {
                    callback.onLoaded(materialList);
                } else {
                    // The cast holds because filterVideoAds only adds JuheNativeMaterial
                    // instances.
                    NativeAdData data = ((JuheNativeMaterial) materialList.get(0)).getNativeAd();
                    // Every kept material reported a video ad during filtering, so this normally
                    // takes the preload path.
                    if (data.isVideoAd()) {
                        data.load(new AdLoadListener() {
                            @Override
                            public void onLoadCompleted() {
                                callback.onLoaded(materialList);
                            }

                            @Override
                            public void onLoadError(AdError adError) {
                                String errMsg = StringDecryptor.decrypt("");
                                callback.onError(new AdException(9, errMsg));
                            }
                        });
                    } else {
                        callback.onLoaded(materialList);
                    }
                }
            }

            @Override
            public void onAdError(AdError adError) {
                callback.onError(new AdException(5, adError.getErrorMessage()));
            }
        });
    }

    /**
     * Returns null for a null or empty input; otherwise it returns a list that may be empty. Type
     * 15 is what JuheNativeMaterial.getMaterialType reports for a video ad. For example, three ads
     * of which one is a video yield a one-element list.
     */
    private List<IEmbeddedMaterial> filterVideoAds(RequestContext requestContext, List<NativeAdData> adDataList) {
        if (adDataList == null || adDataList.isEmpty()) {
            return null;
        }

        List<IEmbeddedMaterial> materialList = new ArrayList<>(adDataList.size());
        for (NativeAdData adData : adDataList) {
            IEmbeddedMaterial material = new JuheNativeMaterial(adData);
            if (material.getMaterialType() == 15) {
                materialList.add(material);
            }
        }
        return materialList;
    }

}
