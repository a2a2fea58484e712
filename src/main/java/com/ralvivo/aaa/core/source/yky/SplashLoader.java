package com.ralvivo.aaa.core.source.yky;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;

public class SplashLoader implements SplashAdLoader {
    @Override
    public void load(Activity host, RequestContext requestContext, final ViewGroup container, final SplashListener listener) {

        long posId = CM.use(IStringUtils.class).longValue(requestContext.sourcePosId, 0l);
        if (posId <= 0) {
            CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onLoadFailed(90001, StringDecryptor.decrypt(""));
                    }
                }
            });
            return;
        }

        SplashAdRequest.Builder builder = new SplashAdRequest.Builder();
        builder.setPosId(posId)
                .setAdCount(1);
        SplashAdRequest request = builder.build();
        SplashAd.load(request, new SplashAd.SplashAdLoadListener() {
            @Override
            public void onAdLoadError(int code, String msg) {
                if (listener != null) {
                    listener.onLoadFailed(code, msg);
                }
            }

            @Override
            public void onAdLoaded(SplashAd splashAd) {
                if (listener != null) {
                    SplashMaterial splashMaterial = new SplashMaterial(splashAd, SplashAdConverter.convert(splashAd));
                    listener.onMaterialLoaded(container, splashMaterial);
                }

            }

            @Override
            public void onTimeOut() {
                if (listener != null) {
                    listener.onLoadFailed(4, StringDecryptor.decrypt(""));
                }
            }
        });
    }

    @Override
    public void cancel() {
    }
}
