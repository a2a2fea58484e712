/*
 * Wraps one SDK express interstitial object as a mediation interstitial material. show installs an
 * interaction listener and then calls render. The ad is only displayed from onRenderSuccess, so
 * rendering must finish before showInteractionExpressAd runs. Show and click events go to both the
 * base class's interaction listener and the caller's interstitial listener. Clicks are also
 * reported, and a render failure is handled as a dismissal.
 */
package com.ralvivo.ads.source.csj;

import android.app.Activity;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.IInterstitialListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractInterstitialMaterial;
import com.ralvivo.aaa.e.utils.IUtils;

import java.lang.ref.WeakReference;

public class ExpressInterstitialMaterial extends AbstractInterstitialMaterial {
    private TTNtExpressObject expressObject;
    /**
     * Held weakly so the pending render callback does not keep the activity alive while rendering
     * runs.
     */
    private WeakReference<Activity> activityRef;

    public ExpressInterstitialMaterial(TTNtExpressObject object) {
        super(CSJNativeExpressConverter.convert(object));
        this.expressObject = object;
    }

    @Override
    public void show(Activity activity, IInterstitialListener interstitialListener) {
        // The exposure is counted when show is called, before the render outcome is known, so a
        // failed render still counts once.
        increaseExposedCount();
        activityRef = new WeakReference<>(activity);
        expressObject.setExpressInteractionListener(new TTNtExpressObject.NtInteractionListener() {
            @Override
            public void onShow(View view, int i) {
                InteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // The activity may have been collected or finished while rendering ran. In that
                // case the ad is not shown, and no close event is sent.
                Activity activity = activityRef.get();
                if (activity != null && CM
                        .use(IUtils.class)
                        .isActivityAlive(activity)) {
                    expressObject.showInteractionExpressAd(activity);
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // A render failure goes through onDismiss, so the caller receives onAdClose and
                // can continue its flow.
                onDismiss();
            }

            @Override
            public void onDismiss() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }

            @Override
            public void onClicked(View view, int type) {
                // The click is reported before either listener is told.
                reportClick();
                InteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
            }
        });
        // render starts the asynchronous render, and display happens later in onRenderSuccess.
        // This call must come after the listener is set, or the render results would have no
        // receiver.
        expressObject.render();
    }

    @Override
    public boolean isDownload() {
        return false;
    }


    @Override
    public int getMaterialType() {
        return 3;
    }
}
