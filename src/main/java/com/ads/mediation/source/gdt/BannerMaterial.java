/*
 * Wraps a loaded UnifiedBannerView as a mediation banner material. It shows the view either in a
 * window over an activity or inside a caller's ViewGroup, passes the view's show, click and close
 * events to the installed InteractionListener, and forwards bidding results to the ad view. Either
 * show method installs the listener, so notify calls made before show have no effect. dismiss
 * removes the view, destroys it and reports the close, and a close event from the SDK goes through
 * the same path.
 */
package com.ads.mediation.source.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.IUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.lang.ref.WeakReference;

public class BannerMaterial extends com.ralvivo.aaa.e.mediation.source.BannerMaterial {


    private UnifiedBannerView bannerView;

    /**
     * Set only by the activity overload of show. Whether it is present decides which removal path
     * dismiss takes. A weak reference keeps this material from holding the activity alive.
     */
    private WeakReference<Activity> activityRef;

    public BannerMaterial(UnifiedBannerView bannerView) {
        super(BannerAdMapper.fromBannerView(bannerView));
        this.bannerView = bannerView;
    }


    public void notifyClick() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public void notifyClose() {
        // dismiss() tells the listener of the close.
        dismiss();
    }

    @Override
    public void dismiss() {
        // Removal errors are swallowed so that destroy and onAdClose still run. The window path is
        // used after an activity show; otherwise the view's current parent, if any, is cleared.
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {
                    dismissFromWindow(activity);
                }
            } else {
                if (bannerView.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) bannerView.getParent();
                    clearChildren(viewGroup);
                }
            }
        } catch (Exception e) {
            //ignore
        }
        bannerView.destroy();
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
    }


    public void notifyShow() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    @Override
    public String getECPMLevel() {
        int eCPM = bannerView.getECPM();
        // The exact price is preferred when the SDK gives one: an eCPM of 350 returns "350", and 0
        // or a negative value falls back to the SDK's eCPM level string.
        return eCPM > 0 ? eCPM + "" : bannerView.getECPMLevel();
    }

    @Override
    public void sendLossNotification(int winnerPrice) {
        if (isBiddingAd()) {
            // This material's own price is parsed back from getECPMLevel, with 0 given as the
            // fallback when the string is not numeric. Non-bidding ads send nothing.
            bannerView.sendLossNotification(CM.use(IStringUtils.class).intValue(getECPMLevel(), 0), winnerPrice, "");
        }
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
        // Only the winning price goes to the SDK; secondPrice is not forwarded.
        if (isBiddingAd()) {
            bannerView.sendWinNotification(price);
        }
    }

    @Override
    public void show(Activity activity, int widthPixels, int heightPixels, int totalTime, boolean closeVisible, IMaterialInteractionListener interactionListener) {
        // Each show replaces the interaction listener and increases the exposure count, so showing
        // the material twice counts two exposures.
        setInteractionListener(new MaterialInteractionAdapter(this, interactionListener));
        increaseExposedCount();
        activityRef = new WeakReference<>(activity);
        showInWindow(activity, bannerView, widthPixels, heightPixels, totalTime, closeVisible);
    }

    @Override
    public void show(ViewGroup viewGroup, IMaterialInteractionListener interactionListener) {
        setInteractionListener(new MaterialInteractionAdapter(this, interactionListener));
        increaseExposedCount();
        replaceChild(viewGroup, bannerView);
    }


    @Override
    public boolean isAllowRemove() {
        return true;
    }
}
