/*
 * Wraps a loaded UnifiedInterstitialAD as interstitial material, shows it full screen, and
 * forwards show, click and close events to two listeners: the material's interaction listener and
 * the listener passed to show. The listener from the latest show call is also kept in a static
 * field. A shared activity lifecycle callback reads that field to report a close when certain
 * activities are destroyed. The first constructed instance registers that callback once for the
 * whole process, and notifyClose clears the static listener so the callback has nothing left to
 * close.
 */
package com.ads.mediation.source.gdt;

import android.app.Activity;

import com.ralvivo.aaa.e.common.ActivityLifecycleCallback;
import com.ralvivo.aaa.e.common.ActivityLifecycleCallbackAdapter;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.IInterstitialListener;
import com.ralvivo.aaa.e.mediation.api.ISceneStub;
import com.ralvivo.aaa.e.mediation.source.AbstractInterstitialMaterial;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class GdtInterstitialAdSource extends AbstractInterstitialMaterial {
    /**
     * Listener from the latest show call on any instance; each new show overwrites it, and it is
     * cleared either by notifyClose or by the lifecycle callback after it reports a close.
     */
    private static IInterstitialListener currentListener;
    /**
     * Resolved through CM when the class loads; it is used both to register the callback and to
     * ask whether the main app is in the foreground.
     */
    private static IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);
    private static final ActivityLifecycleCallback lifecycleCallback;
    /**
     * Set to false in the static block and flipped by the constructor, so the lifecycle callback
     * is added once rather than once per instance.
     */
    private static boolean listenerRegistered;
    private Activity hostActivity;
    private IInterstitialListener listener;
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAdSource(Activity activity, UnifiedInterstitialAD interstitialAd) {
        // The superclass receives metadata mapped from the SDK ad before this instance's own
        // fields are assigned.
        super(LegacyInterstitialAdMapper.fromLegacyInterstitialAd(interstitialAd));
        this.interstitialAd = interstitialAd;
        this.hostActivity = activity;
        if (!listenerRegistered) {
            listenerRegistered = true;
            lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
        }
    }

    @Override
    public Activity getHostActivity() {
        return this.hostActivity;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        // The exposure is counted when the show is requested, not on an SDK display event.
        this.increaseExposedCount();
        this.listener = listener;
        // Published statically so the lifecycle callback can still report a close for this show.
        currentListener = this.listener;
        this.interstitialAd.showFullScreenAD(activity);
    }

    /**
     * The material's interaction listener is notified before the show-time listener; either may be
     * null and is then skipped.
     */
    public void notifyShow() {
        com.ralvivo.aaa.e.mediation.api.InteractionListener interactionListener = this.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        if (this.listener != null) {
            this.listener.onAdShow();
        }
    }

    public void notifyClick() {
        // The click is reported before either listener hears about it.
        this.reportClick();
        com.ralvivo.aaa.e.mediation.api.InteractionListener interactionListener = this.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        if (this.listener != null) {
            this.listener.onAdClick();
        }
    }

    public void notifyClose() {
        com.ralvivo.aaa.e.mediation.api.InteractionListener interactionListener = this.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        if (this.listener != null) {
            this.listener.onAdClose();
        }
        // Clearing here stops the lifecycle callback from sending a second close for the same
        // show.
        currentListener = null;
    }

    @Override
    public String getECPMLevel() {
        // A positive numeric eCPM wins, otherwise the SDK's level string is used; for example
        // getECPM() of 350 gives "350", while 0 falls back to getECPMLevel().
        return this.interstitialAd.getECPM() > 0 ? this.interstitialAd.getECPM() + "" : this.interstitialAd.getECPMLevel();
    }

    @Override
    public void sendWinNotification(int secondPrice, int originECPM) {
        // Only bidding ads send a win notice, and only the second price is passed to the SDK.
        if (isBiddingAd()) {
            this.interstitialAd.sendWinNotification(secondPrice);
        }
    }

    @Override
    public void sendLossNotification(int winnerECPM) {
        if (isBiddingAd()) {
            // This ad's own price is the ECPM string parsed by intValue with 0 as the fallback, so
            // "350" becomes 350 and a non-numeric level becomes 0.
            this.interstitialAd.sendLossNotification(CM.use(IStringUtils.class).intValue(getECPMLevel(), 0), winnerECPM, "");
        }
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    static {
        // Registration has not happened yet when the class loads; the first constructor call
        // performs it.
        listenerRegistered = false;
        // Reports a close to the last shown listener when one of the matching activities is destroyed.
        lifecycleCallback = new ActivityLifecycleCallbackAdapter(){

            @Override
            public void onActivityDestroyed(Activity activity) {
                String clsSimpleName = activity.getClass().getSimpleName();
                // Foreground state is read before the scene lookup, and together they decide
                // whether a destroyed activity counts.
                boolean isMainAppFg = GdtInterstitialAdSource.lifecycleObservable.isMainAppForeground();
                ISceneStub sceneStub = null;
                // A RuntimeException from the lookup is swallowed and treated the same as having
                // no scene stub.
                try {
                    sceneStub = CM.use(ISceneStub.class);
                } catch (RuntimeException ignore) {
                }
                // Because && binds tighter than ||, a close is considered when the main app is in
                // the foreground, or when a scene stub exists and reports an active scene.
                if (isMainAppFg || sceneStub != null && sceneStub.anySceneActive()) {
                    // Only activities whose simple name equals one of the four strings from
                    // StringDecryptor trigger a close, and only while a shown listener is still
                    // pending.
                    if ((StringDecryptor.decrypt("").equals(clsSimpleName) || StringDecryptor.decrypt("").equals(clsSimpleName) || StringDecryptor.decrypt("").equals(clsSimpleName) || StringDecryptor.decrypt("").equals(clsSimpleName)) && currentListener != null) {
                        if (currentListener != null) {
                            currentListener.onAdClose();
                        }
                        currentListener = null;
                    }
                }
            }
        };
    }
}
