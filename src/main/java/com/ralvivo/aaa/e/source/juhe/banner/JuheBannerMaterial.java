/*
 * Wraps a loaded banner container as a BannerMaterial that can be shown either in a window over an
 * activity or inside a caller's ViewGroup. JuheBannerLoader creates it and forwards SDK click,
 * close and exposure events through notifyClick, notifyClose and notifyShow. Those methods relay
 * each event to the interaction listener that the latest show call installed. Closing also tears
 * down the window and banner container of the activity recorded by the window form of show.
 */
package com.ralvivo.aaa.e.source.juhe.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.core.R;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.BannerMaterial;
import com.ralvivo.aaa.e.source.juhe.JuheMaterialData;
import com.ralvivo.aaa.e.utils.IDensityUtils;
import com.ralvivo.aaa.e.utils.IUtils;

import java.lang.ref.WeakReference;

public class JuheBannerMaterial extends BannerMaterial {
    /**
     * The activity the ad was loaded for, returned by getHostActivity. This is distinct from
     * hostActivityRef, which records where the banner was actually shown.
     */
    private final Activity hostActivity;
    /**
     * Set only by the window form of show. While it is null, dismiss does nothing, so a banner
     * shown in a ViewGroup is not removed by notifyClose.
     */
    private WeakReference<Activity> hostActivityRef;
    private IDensityUtils densityUtils2 = CM.use(IDensityUtils.class);
    private FrameLayout container;

    public JuheBannerMaterial(Activity hostActivity, FrameLayout bannerView) {
        super(new JuheMaterialData());
        this.hostActivity = hostActivity;
        this.container = bannerView;
    }

    public void notifyClick() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) listener.onAdClick();
    }

    /**
     * The listener hears the close before the views are torn down.
     */
    public void notifyClose() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) listener.onAdClose();
        dismiss();
    }

    /**
     * Removes the window banner, then empties the view with id adv_banner_container and detaches
     * it from the activity's content view. This happens only if the recorded activity is still
     * reachable and alive. Any exception is caught and ignored, so closing never throws to the SDK
     * callback.
     */
    @Override
    public void dismiss() {
        try {
            if (null != hostActivityRef) {
                Activity activity = this.hostActivityRef.get();
                if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {
                    dismissFromWindow(activity);
                    FrameLayout bannerContainer = activity.findViewById(R.id.adv_banner_container);
                    if (bannerContainer != null) {
                        bannerContainer.removeAllViews();
                        FrameLayout content = activity.findViewById(android.R.id.content);
                        content.removeView(bannerContainer);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void notifyShow() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) listener.onAdShow();
    }


    @Override
    public Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    public void show(Activity activity, int width, int height, int gravity, boolean dismissWhenClickOut, IMaterialInteractionListener interactionListener) {
        // Each show installs a new listener adapter in place of any earlier one and counts one
        // more exposure.
        setInteractionListener(new MaterialInteractionAdapter(this, interactionListener));
        increaseExposedCount();
        // Held weakly so a shown banner does not keep its activity alive; dismiss reads it back
        // later.
        hostActivityRef = new WeakReference<>(activity);
        showInWindow(activity, container, width, height, gravity, dismissWhenClickOut);
    }

    @Override
    public void show(ViewGroup adContainer, IMaterialInteractionListener interactionListener) {
        setInteractionListener(new MaterialInteractionAdapter(this, interactionListener));
        increaseExposedCount();
        // replaceChild places the banner container in the caller's ViewGroup. hostActivityRef is
        // not set on this path.
        replaceChild(adContainer, container);
    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 3;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public boolean shouldRecycleWithActivityLifecycle() {
        return true;
    }

}
