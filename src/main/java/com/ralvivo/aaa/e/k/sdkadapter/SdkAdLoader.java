/*
 * Adapts the engine's loader to the SplashAdLoader contract. It builds an AdRequest with ad type 1
 * from the RequestContext fields and starts the load. The engine's callbacks are then translated
 * into SplashListener calls. A loaded ad is mapped to AdData and wrapped in an SdkMaterial before
 * onLoaded gets it with the caller's container.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.stone.aaa.AdEngine;
import com.stone.aaa.AdLoader;
import com.stone.aaa.AdRequest;
import com.stone.aaa.SdkAd;

public class SdkAdLoader implements SplashAdLoader {

    @Override
    public void loadAd(Activity context, RequestContext request
            , final ViewGroup container, final SplashListener listener) {
        // The engine instance is fetched with the application context, not the Activity, so the
        // engine does not hold onto the Activity.
        AdEngine.getInstance(context.getApplicationContext()).getLoader().load(new AdRequest.Builder()
                .setAdType(1)
                .setSlotId(request.slotId)
                .setAppId(request.appId)
                .setUserId(request.userId)
                .setChannel(request.channel)
                .setExtra(request.extra)
                .setTimeout(request.timeout)
                .setWidth(request.width)
                .setHeight(request.height)
                .setCustomParams(request.customParams)
                .setOrientation(request.orientation)
                .build(), new AdLoader.Callback() {
            @Override
            public void onAdLoaded(SdkAd sdkAd) {
                // With a null listener the load still runs and the result is simply dropped.
                if (listener != null) {
                    AdData adData = SdkAdInfoMapper.toMaterial(sdkAd);
                    SdkMaterial mediationAd = new SdkMaterial(sdkAd, adData);
                    listener.onLoaded(container, mediationAd);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            public void onTimeout() {
                if (listener != null) {
                    // A timeout is reported as an ordinary error with code -3. Listeners cannot
                    // tell it apart from onError except by that code.
                    listener.onError(-3, StringDecryptor.decrypt(""));
                }
            }
        });
    }

    /**
     * The loader keeps no reference to the request it started, so there is nothing to stop here.
     */
    @Override
    public void cancel() {

    }
}
