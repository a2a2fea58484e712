/*
 * Shows a video interstitial inside a `RelativeLayout` container centred over the activity's
 * content view. An existing container with id `adv_bd_interstitial_container` is reused. The
 * notify methods, driven by `BaiduInterstitialVideoLoader`'s listener, pass each event to the
 * interaction listener and then to the `show` listener. Closing also removes the container.
 * Between `show` and close the activity is held only through a `WeakReference`, so `dismissLayout`
 * must check that it is still present and alive.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.core.R;
import com.ralvivo.aaa.e.mediation.api.IInterstitialListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractInterstitialMaterial;
import com.ralvivo.aaa.e.utils.IUtils;
import com.qsmy.walkmonkey.api.InterstitialAd;

import java.lang.ref.WeakReference;

public class BaiduInterstitialVideoMaterial extends AbstractInterstitialMaterial {
    private InterstitialAd ad;
    private IInterstitialListener listener;
    /**
     * Stays null until `show`, so a close that arrives without a prior `show` leaves the layout
     * alone.
     */
    private WeakReference<Activity> activityRef;

    public BaiduInterstitialVideoMaterial(InterstitialAd ad) {
        super(BaiduInterstitialConverter.toMaterial(ad));
        this.ad = ad;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        increaseExposedCount();
        this.listener = listener;
        activityRef = new WeakReference<>(activity);
        // A container left from an earlier `show` is emptied so only the new ad view remains.
        // Otherwise a new one is created with the fixed id, so later shows and `dismissLayout` can
        // find it.
        RelativeLayout adLayout = activity.findViewById(R.id.adv_bd_interstitial_container);
        if (adLayout != null) {
            adLayout.removeAllViews();
        } else {
            FrameLayout content = activity.findViewById(android.R.id.content);
            adLayout = new RelativeLayout(activity);
            adLayout.setId(R.id.adv_bd_interstitial_container);
            FrameLayout.LayoutParams params
                    = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                    , FrameLayout.LayoutParams.WRAP_CONTENT);
            // The container wraps its content and is centred inside the content frame.
            params.gravity = Gravity.CENTER;
            content.addView(adLayout, params);
        }
        // The SDK renders the ad into the container prepared above.
        ad.showAdInParentForVideoApp(activity, adLayout);
    }

    @Override
    public int getMaterialType() {
        // Fixed type 5, the same code `BaiduNativeMaterial` gives to video responses.
        return 5;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    public void notifyAdClick() {
        reportClick();
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void notifyAdClose() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        if (listener != null) {
            listener.onAdClose();
        }
        // Runs after both listeners, so they are notified while the container is still attached.
        dismissLayout();
    }

    public void notifyAdShow() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Empties the container and detaches it from the content frame only when `show` ran, the
     * activity is still reachable and alive, and the container is still found. Any exception is
     * swallowed, so a close notification never throws from here.
     */
    private void dismissLayout() {
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {
                    RelativeLayout adLayout = activity.findViewById(R.id.adv_bd_interstitial_container);
                    if (adLayout != null) {
                        adLayout.removeAllViews();
                        FrameLayout content = activity.findViewById(android.R.id.content);
                        content.removeView(adLayout);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
