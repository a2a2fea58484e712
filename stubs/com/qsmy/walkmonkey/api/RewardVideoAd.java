// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves: a reward
// video ad. It plays on a page over its context when that is an activity, else unseen.
package com.qsmy.walkmonkey.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import standin.AdPlaceholder;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        /** playScale: how much of the video played, 0 to 1. */
        void onAdClose(float playScale);

        void playCompletion();

        void onRewardVerify(boolean verified);

        void onAdSkip(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final Context context;
    private final String placeId;
    private final RewardVideoAdListener listener;
    private boolean played;

    /** option: a playing option, which the placeholder has no use for. */
    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean option) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void load() {
        if (TextUtils.isEmpty(placeId)) {
            AdPlaceholder.post(() -> listener.onAdFailed("no place id"));
            return;
        }
        AdPlaceholder.post(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    /** Plays the video; watched to its end, it verifies the reward. */
    public void show() {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        AdPlaceholder.play(activity, AdPlaceholder.title(placeId), listener::onAdShow, listener::onAdClick, () -> {
            played = true;
            listener.playCompletion();
            listener.onRewardVerify(true);
        }, () -> listener.onAdClose(played ? 1 : 0));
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
