/*
 * Loads a video-style interstitial (`InterstitialForVideoBeforePlay`) for the request's `slotId`.
 * It uses the given context directly, without posting to the main handler or checking for a live
 * activity as `BaiduInterstitialLoader` does. A single anonymous listener covers both loading and
 * later display. `onAdReady` wraps the ad in a `BaiduInterstitialVideoMaterial`, stores it in a
 * per-request holder and delivers a one-item list. Present, click and dismiss events go to the
 * stored material, and failure reports code -1 with the SDK message.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.content.Context;

import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.qsmy.walkmonkey.api.AdSize;
import com.qsmy.walkmonkey.api.InterstitialAd;
import com.qsmy.walkmonkey.api.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

public class BaiduInterstitialVideoLoader implements MaterialLoader<IInterstitialMaterial> {
    /**
     * Lets the listener reach a material that exists only after `onAdReady`; the field is assigned
     * nowhere else.
     */
    private static class VideoMaterialHolder {
        private BaiduInterstitialVideoMaterial material;
    }

    @Override
    public void load(Context context, final RequestContext requestContext,
                     final LoadCallback<IInterstitialMaterial> callback) {
        InterstitialAd ad = new InterstitialAd(context, AdSize.InterstitialForVideoBeforePlay, requestContext.slotId);
        final VideoMaterialHolder holder = new VideoMaterialHolder();
        ad.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                List<IInterstitialMaterial> materials = new ArrayList<>();
                BaiduInterstitialVideoMaterial material = createMaterial(requestContext, ad);
                holder.material = material;
                materials.add(material);
                callback.onLoaded(materials);
            }

            @Override
            public void onAdPresent() {
                // Display events that come before `onAdReady` find a null material and are
                // dropped.
                if (holder.material != null) {
                    holder.material.notifyAdShow();
                }
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                if (holder.material != null) {
                    holder.material.notifyAdClick();
                }
            }

            @Override
            public void onAdDismissed() {
                if (holder.material != null) {
                    holder.material.notifyAdClose();
                }
            }

            @Override
            public void onAdFailed(String s) {
                // The SDK supplies only a message here, so the error code is always -1.
                LoadMaterialError error = new LoadMaterialError(-1, s);
                callback.onError(error);
            }
        });
        // The listener is attached before loading starts, so ready and failure callbacks cannot be
        // missed.
        ad.loadAdForVideoApp(1080, 1920);
    }

    private BaiduInterstitialVideoMaterial createMaterial(RequestContext context, InterstitialAd ad) {
        return new BaiduInterstitialVideoMaterial(ad);
    }
}
