/*
 * Wraps one SDK splash object as a mediation material that can be placed in a container. showIn
 * binds the container to this material and installs an interaction listener. It then adds the
 * SDK's splash view, and the listener forwards show, click, skip and time-over events.
 * registerDownloadListener also attaches an SDK download listener, but only for download ads and
 * only once.
 */
package com.ralvivo.ads.source.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTSphObject;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.WrappedMaterial;
import com.ralvivo.aaa.e.utils.AdViewHelper;

public class SplashMaterial extends WrappedMaterial {
    private TTAppDownloadListener downloadListener;
    /**
     * Package-private, so other classes in this package can reach the SDK object directly.
     */
    TTSphObject splashObject;

    public SplashMaterial(TTSphObject material, AdData data) {
        super(data);
        this.splashObject = material;
    }

    /**
     * Returns without binding when the material is not a download ad. It also returns early once a
     * listener exists, so the SDK gets exactly one listener per material.
     */
    private void bindDownloadListener(TTSphObject sphObject, WrappedMaterial material) {
        if (!material.isDownload()) {
            return;
        }
        if (downloadListener != null) {
            return;
        }
        downloadListener = DownloadListenerFactory.create(material);
        sphObject.setDownloadListener(downloadListener);
    }

    @Override
    public void registerDownloadListener(DownloadListener listener) {
        super.registerDownloadListener(listener);
        bindDownloadListener(splashObject, this);
    }

    @Override
    public void showIn(Activity activity, ViewGroup container, SplashListener listener) {
        // The container is bound to this material before the listener is set and the view is
        // added.
        AdViewHelper.bind(container, this);
        splashObject.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
            @Override
            public void onShow(View view, int type) {
                if (listener != null) {
                    // SplashMaterial.this is passed explicitly, because inside the anonymous
                    // listener a bare this would be the listener.
                    listener.onAdShow(container, SplashMaterial.this);
                }
            }


            @Override
            public void onClicked(View view, int type) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onSkip() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }

            @Override
            public void onTimeOver() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        });
        // The view is added last, after the listener is set, so the show callback has a receiver.
        container.addView(splashObject.getSplashView());
    }
}
