/*
 * Loads one splash ad into a container and relays SDK events to a SplashListener. On load it wraps
 * the SplashAd in a BaiduSplashMaterial built with BaiduSplashConverter and reports it along with
 * the container; presentation is reported only once that material exists. Dismissal, failure and
 * landing page close all release the ad: it is destroyed at once, and the container is emptied and
 * dropped 1.5 seconds later. The adapter holds one ad, container and material at a time, so a
 * second loadAd on the same instance replaces them.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.mediation.source.WrappedMaterial;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.qsmy.walkmonkey.api.RequestParameters;
import com.qsmy.walkmonkey.api.SplashAd;
import com.qsmy.walkmonkey.api.SplashInteractionListener;

/**
 * 百度开屏广告Adapter实现
 */
public class BaiduSplashAdapter implements SplashAdLoader {
    /**
     * Null until onADLoaded builds it; onAdPresent does nothing while it is null.
     */
    private WrappedMaterial material;
    private SplashAd splashAd;
    private ViewGroup container;

    @Override
    public void loadAd(final Activity activity, RequestContext requestContext, final ViewGroup container, final SplashListener listener) {
        this.container = container;
        SplashInteractionListener splashInteractionListener = new SplashInteractionListener() {
            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                releaseAd();
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                releaseAd();
                if (listener != null) {
                    listener.onLoadFailed(-1, reason);
                }

            }

            @Override
            public void onAdPresent() {
                if (listener != null && material != null) {
                    listener.onAdPresent(container, material);
                }
            }

            @Override
            public void onLpClosed() {
                releaseAd();
            }

            @Override
            public void onADLoaded() {
                if (listener != null) {
                    // Without a listener no material is built, so onAdPresent also stays silent.
                    material = new BaiduSplashMaterial(splashAd, BaiduSplashConverter.toMaterial(splashAd));
                    listener.onAdLoaded(BaiduSplashAdapter.this.container, material);
                }
            }
        };

        // Empties the container before the new ad can be placed in it.
        container.removeAllViews();

        // Adds two extra request parameters whose keys and values come from StringDecryptor.
        RequestParameters.Builder requestParametersBuilder = new RequestParameters.Builder()
                .addExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                .addExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // splashAd is assigned before load is called, so onADLoaded can wrap it.
        splashAd = new SplashAd(activity, requestContext.positionId, requestParametersBuilder.build(),
                splashInteractionListener);
        splashAd.load();
    }

    @Override
    public void cancel() {
    }

    private void releaseAd() {
        // Destroys the ad once even when several release events arrive, for example onAdDismissed
        // followed by onLpClosed, but each call still posts another delayed clear.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }

        // 延迟清空容器
        CM.use(IHandlerUtils.class).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The container field is read when the task runs, not when it is posted, so the
                // task clears whichever container the adapter holds 1500 ms later.
                if (container != null) {
                    container.removeAllViews();
                    container = null;
                }
            }
        }, 1500);
    }
}
