/*
 * Starts interstitial loading by posting an `InterstitialLoadTask` to the front of the main
 * handler's queue, so the SDK ad is created on the main thread ahead of messages already waiting
 * there. The task and its `InterstitialLoadListener` later call `createMaterial` when the ad is
 * ready, and results reach the caller only through the callback.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.content.Context;

import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.qsmy.walkmonkey.api.InterstitialAd;

public class BaiduInterstitialLoader implements MaterialLoader<IInterstitialMaterial> {

    /**
     * A new holder is made for each request and shared with that request's listener, so show,
     * click and close events reach the material created in `onAdReady`; it stays null until then.
     */
    static class InterstitialHolder {
        BaiduInterstitialMaterial material;
    }

    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<IInterstitialMaterial> callback) {
        // `load` returns at once; neither success nor failure is reported synchronously.
        CM.use(IHandlerUtils.class).mainHandler()
                .postAtFrontOfQueue(new InterstitialLoadTask(this, callback, requestContext));
    }

    final BaiduInterstitialMaterial createMaterial(RequestContext requestContext, InterstitialAd ad) {
        return new BaiduInterstitialMaterial(ad);
    }
}
