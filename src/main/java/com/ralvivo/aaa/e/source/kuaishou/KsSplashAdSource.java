/*
 * Wraps a loaded splash ad so the mediation layer can show it and use it in bidding. showIn binds
 * this material to the container and builds a listener that forwards each SDK display event to the
 * given SplashListener. It then either places the SDK's splash fragment in the container for a
 * FragmentActivity or adds the SDK's view for any other activity. The bidding methods read the
 * ad's eCPM and pass a winning price back to the SDK.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.ralvivo.aaa.e.core.R;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.WrappedMaterial;
import com.ralvivo.aaa.e.utils.AdViewHelper;

public class KsSplashAdSource extends WrappedMaterial {

    /**
     * The SDK splash ad used both for display and for the eCPM calls.
     */
    KsSplashScreenAd ksAd;

    public KsSplashAdSource(KsSplashScreenAd screenAd, AdData mad) {
        super(mad);
        ksAd = screenAd;
    }

    /**
     * Download callbacks are not supported for splash ads, so the listener is ignored and not
     * stored.
     */
    @Override
    public void registerDownloadListener(DownloadListener listener) {

    }

    @Override
    public void showIn(Activity activity, ViewGroup container, final SplashListener splashListener) {
        AdViewHelper.bindMaterial(container, this);
        // Each callback forwards to the matching SplashListener method and does nothing when no
        // listener was given. Show-start passes the container and this source along.
        KsSplashScreenAd.SplashScreenAdInteractionListener listener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int code, String reason) {
                // The SDK's error code and reason are dropped, and only the error event is passed
                // on.
                if (splashListener != null) {
                    splashListener.onAdError();
                }

            }

            @Override
            public void onAdShowStart() {
                if (splashListener != null) {
                    splashListener.onAdPresent(container, KsSplashAdSource.this);
                }
            }

            @Override
            public void onAdShowEnd() {
                if (splashListener != null) {
                    splashListener.onAdDismiss();
                }
            }

            @Override
            public void onAdClicked() {
                if (splashListener != null) {
                    splashListener.onAdClicked();
                }
            }

            @Override
            public void onSkippedAd() {
                if (splashListener != null) {
                    splashListener.onAdSkip();
                }
            }
        };
        // A FragmentActivity receives the SDK's fragment, while any other activity receives a
        // plain view.
        if (activity instanceof FragmentActivity) {
            Fragment fragment = ksAd.getFragment(listener);
            // The container is given a fixed id so the transaction can replace its contents by
            // that id. commitAllowingStateLoss lets the commit go through even after the
            // activity's state has been saved.
            container.setId(R.id.adv_ks_splash_container);
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.adv_ks_splash_container, fragment).commitAllowingStateLoss();
        } else {
            View view = ksAd.getView(activity, listener);
            // The view is added so that it fills the container in both directions.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public String getECPMLevel() {
        // Returns the SDK's eCPM as text, for example 1500 gives "1500", or an empty string when
        // no ad is held.
        if (ksAd == null) {
            return "";
        }
        return String.valueOf(ksAd.getECPM());
    }

    @Override
    public void onBiddingWin(int price) {
        // The winning price is handed to the SDK as its bid eCPM first, then recorded through the
        // base class.
        ksAd.setBidEcpm(price);
        recordWinPrice(price);
    }
}
