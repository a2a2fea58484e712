package com.ralvivo.aaa.core.source.yky;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.utils.AdViewHelper;
import com.ralvivo.aaa.e.mediation.source.WrappedMaterial;
import com.tencent.klevin.ads.ad.SplashAd;

public class SplashMaterial extends WrappedMaterial {
    SplashAd splashAd;
    public SplashMaterial(SplashAd splashAd, AdData adData) {
        super(adData);
        this.splashAd = splashAd;
    }

    @Override
    public void showIn(Activity host, final ViewGroup container, final SplashListener listener) {
        AdViewHelper.bindMaterial(container, this);
        splashAd.setListener(new SplashAd.SplashAdListener() {
            @Override
            public void onAdError(int code, String msg) {
                if (listener != null) {
                    listener.onShowFailed();
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdExposed(container, SplashMaterial.this);
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onAdSkip() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        splashAd.show();
    }
}
