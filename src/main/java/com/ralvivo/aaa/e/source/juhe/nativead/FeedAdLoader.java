/*
 * Requests a batch of native feed ads from the ad SDK and turns them into embedded materials for
 * the mediation layer. loadAd builds fixed video settings and a request carrying the code id and
 * ad count from the RequestContext, and the SDK reports back through an anonymous
 * FeedListNativeAdListener. convertAds wraps each returned NativeAdData in a NativeAdMaterial.
 * Each path ends in one call to the LoadCallback: error code 5 when the SDK fails, 7 for no usable
 * ads, 9 when a lone video fails to preload, otherwise success with the list.
 */
package com.ralvivo.aaa.e.source.juhe.nativead;

import static com.ads.core.sdk.keys.StringDecryptor.decrypt;

import android.content.Context;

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

public class FeedAdLoader implements MaterialLoader<IEmbeddedMaterial> {

    @Override
    public void loadAd(Context context, final RequestContext requestContext, final LoadCallback<IEmbeddedMaterial> callback) {
        // These settings apply only to the request: muted autoplay with no progress bar, user
        // control or detail page. NativeAdMaterial.bindMediaView builds its own settings again at
        // display time.
        VideoSettings videoSettings = new VideoSettings.Builder()
                .setAutoPlayMuted(true)
                .setNeedProgressBar(false)
                .setEnableUserControl(false)
                .setEnableDetailPage(false)
                .setAutoPlayPolicy(1)
                .build();

        new AdRequest.Builder(context)
                .setCodeId(requestContext.codeId)
                .appendParameter(decrypt(""), 2048)
                .setAdRequestCount(requestContext.adCount)
                .setVideoSettings(videoSettings)
                .build()
                .loadFeedListNativeAd(new FeedListNativeAdListener() {
                    @Override
                    public void onAdLoaded(List<NativeAdData> list) {
                        // convertAds returns null rather than an empty list when the SDK gives
                        // nothing, so both checks below are needed.
                        final List<IEmbeddedMaterial> materials = convertAds(requestContext, list);
                        if (materials == null || materials.isEmpty()) {
                            callback.onError(new AdException(
                                    7,
                                    decrypt("")));
                        } else if (materials.size() > 1) {
                            // With two or more ads the whole list is delivered at once and no
                            // video is preloaded.
                            callback.onSuccess(materials);
                        } else {
                            // A single video ad is loaded before it is delivered
                            NativeAdData adData = ((NativeAdMaterial) materials.get(0)).getNativeAd();
                            if (adData.isVideoAd()) {
                                // Success waits for the preload to finish, which is why materials
                                // is final and captured by this listener.
                                adData.load(new AdLoadListener() {
                                    @Override
                                    public void onLoadError(AdError adError) {
                                        callback.onError(new AdException(
                                                9,
                                                decrypt("")));
                                    }

                                    @Override
                                    public void onLoadCompleted() {
                                        callback.onSuccess(materials);
                                    }
                                });
                            } else {
                                callback.onSuccess(materials);
                            }
                        }
                    }

                    @Override
                    public void onAdError(AdError adError) {
                        // The SDK's own error message is passed through unchanged under code 5.
                        callback.onError(new AdException(
                                5,
                                adError.getErrorMessage()));
                    }
                });
    }

    /**
     * Keeps the SDK's order and skips any material whose type is -1, so a list of three ads yields
     * at most three materials. A null or empty input returns null.
     */
    private List<IEmbeddedMaterial> convertAds(RequestContext requestContext, List<NativeAdData> nativeAdDataList) {
        if (nativeAdDataList == null || nativeAdDataList.isEmpty()) {
            return null;
        }
        List<IEmbeddedMaterial> materials = new ArrayList<>(nativeAdDataList.size());
        for (NativeAdData adData : nativeAdDataList) {
            IEmbeddedMaterial material = new NativeAdMaterial(adData);
            if (material.getMaterialType() == -1) {
                continue;
            }
            materials.add(material);
        }
        return materials;
    }
}
