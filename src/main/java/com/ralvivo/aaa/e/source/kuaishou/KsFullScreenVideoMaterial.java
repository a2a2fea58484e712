/*
 * Wraps one Kuaishou full-screen video ad as an interstitial material. It reports eCPM and bid
 * wins, and show relays the SDK's video start, click and dismiss events to the material's
 * interaction listener and to the caller's listener. The listener of the ad being shown is also
 * kept in a static field shared by all instances. A lifecycle callback, registered by the first
 * instance built, sends that listener a close when one of four named activities is destroyed. Both
 * close paths clear the static field, so after the SDK dismiss the lifecycle path sends nothing
 * more.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.ralvivo.aaa.e.codec.Obfuscator;
import com.ralvivo.aaa.e.common.ActivityLifecycleCallback;
import com.ralvivo.aaa.e.common.ActivityLifecycleCallbackAdapter;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.IInterstitialListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractInterstitialMaterial;

public class KsFullScreenVideoMaterial extends AbstractInterstitialMaterial {
    private KsFullScreenVideoAd ksAd;

    /**
     * Static, so the lifecycle callback is added once per process however many materials are
     * created.
     */
    private static boolean lifecycleRegistered = false;
    /**
     * Tracks only the most recent show; a later show replaces it.
     */
    private static IInterstitialListener currentListener;
    private static IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);

    /**
     * 全局Activity生命周期监听器
     */
    private final static ActivityLifecycleCallback activityCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            // 广告页面销毁时补发关闭回调
            String name = activity.getClass().getSimpleName();
            // Four decrypted activity simple names are compared; the destruction of any other
            // activity is ignored.
            if (Obfuscator.decrypt("").equals(name)
                    || Obfuscator.decrypt("").equals(name)
                    || Obfuscator.decrypt("").equals(name)
                    || Obfuscator.decrypt("").equals(name)) {
                if (currentListener != null) {
                    final IInterstitialListener listener = KsFullScreenVideoMaterial.currentListener;
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
                // Cleared after sending, so a second matching destroy sends no further close for
                // the same show.
                currentListener = null;
            }

        }
    };

    /**
     * The SDK ad is converted to the shared model for the base class, and the raw ad is kept for
     * show and bidding calls.
     */
    public KsFullScreenVideoMaterial(KsFullScreenVideoAd ksAd) {
        super(KsFullScreenVideoAdParser.toFullScreenAd(ksAd));
        this.ksAd = ksAd;
        // Only the first instance registers; the callback is not removed anywhere in this class.
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            lifecycleObservable.addActivityLifecycleCallback(activityCallback);
        }
    }

    @Override
    public String getECPMLevel() {
        // Returns the SDK eCPM as decimal text, e.g. 1500 becomes "1500".
        return ksAd.getECPM() + "";
    }

    @Override
    public void onBiddingWin(int ecpm) {
        // The winning price goes to the SDK before the shared bidding report.
        ksAd.setBidEcpm(ecpm);
        reportBiddingWin(ecpm);
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        // Stored before showing so the lifecycle callback can close this ad if its activity is
        // destroyed.
        currentListener = listener;
        // An exposure is counted as soon as show is called, before the SDK reports that playback
        // started.
        increaseExposedCount();

        final InteractionListener interactionListener = getInteractionListener();
        ksAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onPageDismiss() {
                // Sends close to both listeners, then clears the static one so the lifecycle
                // callback sends no second close for this show.
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
                if (listener != null) {
                    listener.onAdClose();
                }
                currentListener = null;
            }

            @Override
            public void onVideoPlayError(int i, int i2) {
            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayStart() {
                // Video start, not page opening, is what counts as the ad being shown here.
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onAdClicked() {
                // The click is reported before either listener is notified.
                reportClick();
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });

        ksAd.showFullScreenVideoAd(activity, null);
    }

    @Override
    public int getMaterialType() {
        // Material type 5, the same value the reward video material returns.
        return 5;
    }

    @Override
    public boolean isDownload() {
        return false;
    }
}
