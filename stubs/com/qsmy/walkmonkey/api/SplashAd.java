// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves: a splash
// ad, which shows in the container it is given.
package com.qsmy.walkmonkey.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import standin.AdPlaceholder;

public class SplashAd {
    private final Context context;
    private final String placeId;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String placeId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void load() {
        if (TextUtils.isEmpty(placeId)) {
            AdPlaceholder.post(() -> listener.onAdFailed("no place id"));
        } else {
            AdPlaceholder.post(listener::onADLoaded);
        }
    }

    /** Skipped or run out, the splash is dismissed. */
    public void show(ViewGroup container) {
        container.addView(AdPlaceholder.splash(context, AdPlaceholder.title(placeId), listener::onAdPresent,
                listener::onAdClick, listener::onAdDismissed, listener::onAdDismissed));
    }

    /** The splash holds nothing beyond its view, which its container drops. */
    public void destroy() {
    }

    /** Not bid on. */
    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String price) {
        // no bidding server to tell
    }

    public void biddingFail(String reason) {
        // no bidding server to tell
    }
}
