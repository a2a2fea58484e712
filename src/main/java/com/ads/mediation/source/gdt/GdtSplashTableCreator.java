/*
 * Supplies a splash loader that fetches a GDT splash ad without showing it. When the ad loads, it
 * builds the material and passes it, with the container, to the listener's onLoaded; showing is
 * then up to the material's showIn. Later present, click and dismiss callbacks go to that
 * material.
 */
package com.ads.mediation.source.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.RequestContext;

/**
 * 广点通开屏的加载器：只拉取广告，加载成功交出开屏素材，由素材在容器里展示。
 */
public class GdtSplashTableCreator implements MaterialHolder {

    @Override
    public SplashAdLoader createLoader() {
        return new SplashAdLoader() {
            @Override
            public void load(Activity activity, RequestContext requestContext, final ViewGroup container, final SplashListener listener) {
                // One-element arrays let the listener reach objects assigned after it is built.
                final GdtSplashMaterial[] material = new GdtSplashMaterial[1];
                // The SDK object comes from the same statement that passes the listener, so the
                // listener reads it through this array.
                final SplashAD[] splashAD = new SplashAD[1];
                splashAD[0] = new SplashAD(activity, requestContext.posId, new SplashADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        if (listener != null) {
                            // A no-ad result uses code 5 with the SDK's message; with a null
                            // listener it is dropped.
                            listener.onLoadFailed(5, adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADLoaded() {
                        // Built only here, so present, click and dismiss rely on onADLoaded having
                        // run.
                        material[0] = new GdtSplashMaterial(splashAD[0]);
                        if (listener != null) {
                            // Passes the container back so the caller can hand it to showIn.
                            listener.onLoaded(container, material[0]);
                        }
                    }

                    @Override
                    public void onADPresent() {
                        material[0].notifyPresent();
                    }

                    @Override
                    public void onADClicked() {
                        material[0].notifyClick();
                    }

                    @Override
                    public void onADDismissed() {
                        material[0].notifyDismiss();
                    }
                });
                // Fetches only: the ad stays hidden until GdtSplashMaterial.showIn calls showAd on
                // the container.
                splashAD[0].fetchAdOnly();
            }
        };
    }
}
