// Stand-in for the YKY (Klevin) ad SDK (com.tencent.klevin), which no registry serves: a reward video ad.
// It plays the placeholder video on the activity in front (see KlevinSdk.init), where a click reports a
// click: shown, then after AdPlaceholder.PLAY_MS completed, rewarded and closed.
package com.tencent.klevin.ads.ad;

import standin.AdPlaceholder;

public class RewardAd {
    public interface RewardAdLoadListener {
        void onAdLoadError(int code, String message);

        void onAdLoaded(RewardAd ad);

        void onVideoPrepared(RewardAd ad);
    }

    public interface RewardAdListener {
        void onAdError(int code, String message);

        void onAdClick();

        void onAdShow();

        void onAdClosed();

        void onVideoComplete();

        void onAdSkip();

        void onReward();
    }

    private RewardAdListener listener;

    private final long posId;

    private RewardAd(long posId) {
        this.posId = posId;
    }

    public static void load(RewardAdRequest request, final RewardAdLoadListener listener) {
        if (request.posId <= 0) {
            AdPlaceholder.post(() -> listener.onAdLoadError(1, "no position id"));
            return;
        }
        final RewardAd ad = new RewardAd(request.posId);
        AdPlaceholder.post(() -> {
            listener.onAdLoaded(ad);
            listener.onVideoPrepared(ad);
        });
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        final RewardAdListener l = listener;
        AdPlaceholder.play(AdPlaceholder.topActivity(), AdPlaceholder.title(posId), l::onAdShow, l::onAdClick, () -> {
            l.onVideoComplete();
            l.onReward();
        }, l::onAdClosed);
    }
}
