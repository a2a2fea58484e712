/*
 * Receives SDK load results and moves them to the main thread. Success and error are each wrapped
 * in a runnable that is given this object and posted through the main handler from IHandlerUtils.
 * The loader, the caller's LoadCallback and the request are kept as fields so that they stay
 * available to those runnables.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.stone.aaa.AdLoader;
import com.stone.aaa.NativeAd;

import java.util.List;

class SdkLoadCallback implements AdLoader.Callback {

    final EmbeddedMaterialLoader loader;
    final LoadCallback callback;
    final RequestContext requestContext;

    SdkLoadCallback(EmbeddedMaterialLoader loader, LoadCallback callback, RequestContext requestContext) {
        this.loader = loader;
        this.callback = callback;
        this.requestContext = requestContext;
    }

    @Override
    public void onAdLoaded(List<NativeAd> list) {
        // The list is handed over exactly as received, including when it is null or empty.
        CM.use(IHandlerUtils.class).mainHandler().post(new SuccessRunnable(this, list));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Error code and message are passed through unchanged to the posted runnable.
        CM.use(IHandlerUtils.class).mainHandler().post(new ErrorRunnable(this, errorCode, errorMsg));
    }
}
