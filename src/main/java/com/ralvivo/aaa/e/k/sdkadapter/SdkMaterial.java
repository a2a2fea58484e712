package com.ralvivo.aaa.e.k.sdkadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.WrappedMaterial;
import com.ralvivo.aaa.e.utils.AdViewHelper;
import com.stone.aaa.SdkAd;
import com.stone.aaa.g.Downloader;

/**
 * Wraps an engine SdkAd and its mapped AdData so the mediation layer can show it. The engine's
 * view is added to a caller container, and the SdkAd's show, click, skip and close events are
 * forwarded to a SplashListener. Download tracking is bound lazily the first time a download
 * listener is registered.
 */
public class SdkMaterial extends WrappedMaterial {

    /**
     * The engine ad that every override here delegates to.
     */
    SdkAd sdkAd;

    /**
     * Set once by startDownload. While it is non-null, later registrations do not bind another
     * downloader.
     */
    private Downloader downloader;

    public SdkMaterial(SdkAd sdkAd, AdData delegate) {
        super(delegate);
        this.sdkAd = sdkAd;
    }

    /**
     * Does nothing for non-download materials or when a downloader is already bound. Otherwise it
     * builds a single adapter from this material and binds it to the SdkAd.
     */
    private void startDownload(SdkAd sdkAd, WrappedMaterial splashInfo) {
        if (!splashInfo.isDownload()) {
            return;
        }
        if (downloader != null) {
            return;
        }
        downloader = DownloadListenerAdapter.create(splashInfo);
        sdkAd.bindDownloader(downloader);
    }

    @Override
    public String getECPMLevel() {
        return sdkAd.getEcpmLevel();
    }

    @Override
    public void registerDownloadListener(DownloadListener o) {
        // The listener is registered on the base class before the adapter is built from this
        // material.
        super.registerDownloadListener(o);
        startDownload(sdkAd, this);
    }

    @Override
    public void setCeffect(int ceffect) {
        sdkAd.setCeffect(ceffect);
    }

    @Override
    public void showIn(Activity context, final ViewGroup container, final SplashListener listener) {
        // The container is bound to this material first. The interaction listener is set next, and
        // the ad view is added last, so the listener is already in place when the view joins the
        // hierarchy.
        AdViewHelper.bindTo(container, this);
        sdkAd.setInteractionListener(new SdkAd.InteractionListener() {
            @Override
            public void onAdShow(View view) {
                if (listener != null) {
                    listener.onShow(container, SdkMaterial.this);
                }
            }

            @Override
            public void onAdClick(View view) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdSkip() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        // Each call adds the engine's view again, so showIn is meant to be called once per
        // container.
        container.addView(sdkAd.getView());
    }

}
