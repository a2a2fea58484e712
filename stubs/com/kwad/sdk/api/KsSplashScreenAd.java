// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: a splash ad, as a view or
// as a fragment that holds it.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import standin.AdPlaceholder;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdShowError(int code, String message);

        void onAdShowStart();

        void onAdShowEnd();

        void onAdClicked();

        void onSkippedAd();
    }

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    /** Not bid on. */
    public int getECPM() {
        return 0;
    }

    public void setBidEcpm(int ecpm) {
        // no bidding server to tell
    }

    /**
     * Unlike the SDK, which renders the downloaded splash creative, this gives a local placeholder
     * view whose show, click, skip and end events drive the listener.
     */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return AdPlaceholder.splash(context, AdPlaceholder.title(posId), listener::onAdShowStart,
                listener::onAdClicked, listener::onSkippedAd, listener::onAdShowEnd);
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.ad = this;
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        private KsSplashScreenAd ad;
        private SplashScreenAdInteractionListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return ad == null ? null : ad.getView(inflater.getContext(), listener);
        }
    }
}
