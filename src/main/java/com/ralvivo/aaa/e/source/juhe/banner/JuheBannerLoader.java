/*
 * Loads one banner ad through the voguetool SDK into a new FrameLayout, using the current top
 * activity as the request's host. The request is posted to the main handler, so the callback is
 * reached only after load has returned. A material object is created only when the SDK reports the
 * ad shown. SDK click, exposure and dismiss events arriving before that are dropped because the
 * holder's banner is still null. Once the material exists, those events are relayed through its
 * notify methods to whatever listener show installed.
 */
package com.ralvivo.aaa.e.source.juhe.banner;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IBannerMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IUtils;
import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.banner.BannerAdListener;

import java.util.ArrayList;

public class JuheBannerLoader implements MaterialLoader<IBannerMaterial> {
    @Override
    public void load(Context context, RequestContext request, LoadCallback<IBannerMaterial> callback) {
        // postAtFrontOfQueue runs the request on the main thread ahead of other pending messages.
        // The top activity is looked up and views are created there.
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
                // With no live top activity, the load fails with code -1 and nothing is requested
                // from the SDK.
                if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
                    if (null != callback) {
                        LoadMaterialError loadMaterialError = new LoadMaterialError(-1, StringDecryptor.decrypt(""));
                        callback.onError(loadMaterialError);
                    }
                    return;
                }
                // The holder lets the anonymous listener reach the container made here and the
                // material created later in onAdShow. Locals captured by inner classes must be
                // effectively final, so a plain local could not be assigned later.
                BannerHolder bannerHolder = new BannerHolder();
                // Built from the passed context, not the activity. This container becomes the
                // banner's view once the ad shows.
                final FrameLayout container = new FrameLayout(context);
                bannerHolder.container = container;
                AdRequest adRequest = new AdRequest.Builder(activity)
                        .setCodeId(request.codeId)
                        .setAdContainer(container)
                        .build();
                adRequest.loadBannerAd(new BannerAdListener() {
                    @Override
                    public void onAdClicked() {
                        if (bannerHolder.banner != null) {
                            bannerHolder.banner.notifyClick();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        if (bannerHolder.banner != null) {
                            bannerHolder.banner.notifyClose();
                        }
                    }

                    @Override
                    public void onAdError(AdError adError) {
                        if (null != callback) {
                            // The SDK's own error code and message are passed through unchanged.
                            LoadMaterialError loadMaterialError = new LoadMaterialError(adError.getErrorCode(), adError.getErrorMessage());
                            callback.onError(loadMaterialError);
                        }
                    }

                    @Override
                    public void onAdExposure() {
                        if (bannerHolder.banner != null) {
                            bannerHolder.banner.notifyShow();
                        }
                    }

                    // Loading completes here rather than on a separate loaded event. The container
                    // is wrapped in a material, stored in the holder for later events, and
                    // delivered as a one-element list.
                    @Override
                    public void onAdShow() {
                        if (bannerHolder.container != null) {
                            JuheBannerMaterial bannerMaterial = new JuheBannerMaterial(activity, bannerHolder.container);
                            bannerHolder.banner = bannerMaterial;
                            ArrayList<IBannerMaterial> result = new ArrayList<>(1);
                            result.add(bannerMaterial);
                            callback.onLoaded(result);
                        } else {
                            String errMsg = StringDecryptor.decrypt("");
                            LoadMaterialError loadMaterialError = new LoadMaterialError(-1, errMsg);
                            callback.onError(loadMaterialError);
                        }
                    }
                });
            }
        });
    }

    /**
     * Per-request state shared between the posted runnable and the banner listener. Each load call
     * gets its own instance.
     */
    private static class BannerHolder {
        private JuheBannerMaterial banner;
        private FrameLayout container;
    }
}
