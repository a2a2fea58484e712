/*
 * Shows a fetched GDT splash in a container and passes the loader's present, click and dismiss
 * events to the splash listener given to showIn. Container and listener are kept by showIn, so
 * events arriving before that call reach no listener.
 */
package com.ads.mediation.source.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.WrappedMaterial;
import com.ralvivo.aaa.e.utils.AdViewHelper;

/**
 * 广点通开屏：在容器里展示，展示、点击、结束交给开屏监听。
 */
public class GdtSplashMaterial extends WrappedMaterial {
    private final SplashAD splashAD;
    private ViewGroup container;
    private SplashListener listener;

    public GdtSplashMaterial(SplashAD splashAD) {
        super(SplashAdMapper.fromSplashAd(splashAD));
        this.splashAD = splashAD;
    }

    @Override
    public void showIn(Activity activity, ViewGroup container, SplashListener listener) {
        this.container = container;
        this.listener = listener;
        // Links this material to the container before the SDK draws into it.
        AdViewHelper.bind(container, this);
        // Shows the already fetched ad in the given container.
        splashAD.showAd(container);
    }

    void notifyPresent() {
        if (listener != null) {
            // Passes the container saved by showIn along with this material.
            listener.onAdShow(container, this);
        }
    }

    void notifyClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    void notifyDismiss() {
        if (listener != null) {
            listener.onAdDismiss();
        }
    }
}
