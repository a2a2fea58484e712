/*
 * A `Runnable` that `BaiduInterstitialLoader` posts to the main handler to do the actual loading.
 * It needs a live top activity and reports error -1 without one. Otherwise it creates an
 * `InterstitialAd` for that activity and the request's `slotId`, attaches an
 * `InterstitialLoadListener` with a fresh holder, and calls `loadAd`. The listener reads the
 * fields to reach the loader, the callback and the request context.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.app.Activity;

import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.crypto.KeyDecryptor;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.IUtils;
import com.qsmy.walkmonkey.api.InterstitialAd;

class InterstitialLoadTask implements Runnable {
    final BaiduInterstitialLoader loader;
    final LoadCallback callback;
    final RequestContext requestContext;

    InterstitialLoadTask(BaiduInterstitialLoader loader, LoadCallback callback, RequestContext requestContext) {
        this.loader = loader;
        this.callback = callback;
        this.requestContext = requestContext;
    }

    @Override
    public void run() {
        Activity topActivity = CM.use(IActivityLifecycleObservable.class).topActivity();
        // The top activity is read when the task runs, not when `load` was called, so the check
        // reflects the state on the main thread at that moment.
        if (topActivity == null || !CM.use(IUtils.class).isActivityAlive(topActivity)) {
            if (callback != null) {
                LoadMaterialError error = new LoadMaterialError(-1, KeyDecryptor.decrypt(""));
                callback.onError(error);
            }
            return;
        }
        InterstitialAd ad = new InterstitialAd(topActivity, requestContext.slotId);
        final BaiduInterstitialLoader.InterstitialHolder holder = new BaiduInterstitialLoader.InterstitialHolder();
        // The listener is attached before `loadAd`, so no callback is missed.
        ad.setListener(new InterstitialLoadListener(this, ad, holder));
        ad.loadAd();
    }
}
