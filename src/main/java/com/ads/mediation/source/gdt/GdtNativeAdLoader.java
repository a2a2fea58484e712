/*
 * Requests native ads from the SDK for a placement, turns each returned item into a
 * GdtNativeAdSource, and reports either the list or a LoadError through the callback. Items whose
 * material type is -1 are dropped. When more than one source survives, success is reported at
 * once. When exactly one survives and the first raw item has pattern type 2, success waits until
 * that item's video has been cached. loadAd only configures and starts the request, and every
 * outcome arrives later through the SDK listener.
 */
package com.ads.mediation.source.gdt;

import android.content.Context;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAdLoader implements MaterialLoader<GdtNativeAdSource> {

    @Override
    public void loadAd(final Context context, final RequestContext request, final LoadCallback<GdtNativeAdSource> callback) {
        // The placement id comes from the request, and the anonymous listener captures the request
        // and callback for use when results arrive.
        final NativeUnifiedAD adLoader = new NativeUnifiedAD(context, request.placementId, new NativeADUnifiedListener(){

            @Override
            public void onNoAD(AdError adError) {
                // An SDK no-ad result becomes error code 5 carrying the SDK's message.
                callback.onError(new LoadError(5, adError.getErrorMsg()));
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> adDates) {
                // This may return null (no raw items) or an empty list (every item filtered out);
                // both lead to error code 7 below.
                final List<GdtNativeAdSource> sources = GdtNativeAdLoader.this.convertToSources(adDates, request);
                if (sources != null && !sources.isEmpty()) {
                    // With several sources, success is reported immediately and no video is
                    // preloaded.
                    if (sources.size() > 1) {
                        callback.onSuccess(sources);
                    } else {
                        NativeUnifiedADData adData = adDates.get(0);
                        // For a single source, the first raw item's pattern decides: type 2 is
                        // preloaded before success is reported, and any other type succeeds at
                        // once.
                        if (adData.getAdPatternType() == 2) {
                            adData.preloadVideo(new VideoPreloadListener(){

                                @Override
                                public void onVideoCached() {
                                    callback.onSuccess(sources);
                                }

                                @Override
                                public void onVideoCacheFailed(int errorCode, String message) {
                                    // A failed video cache turns the whole load into error code 9.
                                    callback.onError(new LoadError(9, StringDecryptor.decrypt("")));
                                }
                            });
                        } else {
                            callback.onSuccess(sources);
                        }
                    }
                } else {
                    callback.onError(new LoadError(7, StringDecryptor.decrypt("")));
                }
            }
        });
        adLoader.setBrowserType(BrowserType.Inner);
        // Asks the SDK for request.adCount ads; the number actually returned may differ, and the
        // filtering below can shrink it further.
        adLoader.loadData(request.adCount);
    }

    /**
     * Returns null for null or empty input; otherwise it returns a possibly empty list of the
     * usable sources, in the SDK's order.
     */
    private List<GdtNativeAdSource> convertToSources(List<NativeUnifiedADData> adDatas, RequestContext request) {
        if (adDatas == null || adDatas.isEmpty()) {
            return null;
        }
        ArrayList<GdtNativeAdSource> sources = new ArrayList<GdtNativeAdSource>();
        for (NativeUnifiedADData adData : adDatas) {
            GdtNativeAdSource source = new GdtNativeAdSource(adData);
            // Type -1 means an image pattern with no usable image, so that item is skipped.
            if (source.getMaterialType() == -1) continue;
            sources.add(source);
        }
        return sources;
    }
}
