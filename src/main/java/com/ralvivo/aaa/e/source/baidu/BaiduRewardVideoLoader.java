/*
 * Loads one reward video ad and reports it through a LoadCallback, delivering the material only
 * after the video has downloaded. A LoadState pairs the ad with the callback, and the callback is
 * cleared once a result or error is delivered, so at most one of onLoaded or onError reaches it
 * per load. A RewardVideoDispatcher shared with the material receives show, click, reward-verify
 * and close events, and load failures that arrive after delivery.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.content.Context;

import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.qsmy.walkmonkey.api.RewardVideoAd;

import java.util.ArrayList;
import java.util.List;

public class BaiduRewardVideoLoader implements MaterialLoader<BaiduRewardVideoMaterial> {

    /**
     * Mutable holder captured by the anonymous listener so its methods can read and clear the
     * callback, which a final local could not allow.
     */
    private static class LoadState {
        RewardVideoAd ad;

        LoadCallback<BaiduRewardVideoMaterial> callback;
    }

    @Override
    public void loadAd(Context context, RequestContext requestContext, LoadCallback<BaiduRewardVideoMaterial> loadCallback) {
        final RewardVideoDispatcher dispatcher = new RewardVideoDispatcher();
        final LoadState state = new LoadState();
        state.callback = loadCallback;
        state.ad = new RewardVideoAd(context, requestContext.positionId, new RewardVideoAd.RewardVideoAdListener() {

            // Nothing is delivered here; delivery waits for onVideoDownloadSuccess.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShow() {
                dispatcher.notifyAdShow();
            }

            @Override
            public void onAdClick() {
                dispatcher.notifyAdClick();
            }

            @Override
            public void onAdClose(float playScale) {
                // Closing is passed to the dispatcher as completion; playScale is not used.
                dispatcher.notifyComplete();
            }

            @Override
            public void playCompletion() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                dispatcher.setRewardVerified(rewardVerify);
            }

            @Override
            public void onAdSkip(float playScale) {
            }

            @Override
            public void onAdFailed(String reason) {
                // Before delivery the failure goes to the load callback; once the callback has
                // been cleared it goes to the dispatcher instead. Both paths use code -1.
                LoadCallback<BaiduRewardVideoMaterial> callback = state.callback;
                if (callback != null) {
                    callback.onError(new LoadMaterialError(-1, reason));
                    state.callback = null;
                } else {
                    dispatcher.notifyError(-1, reason);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LoadState localState = state;
                RewardVideoAd ad = localState.ad;
                LoadCallback callback = localState.callback;
                if (ad != null && callback != null) {
                    // The material wraps the same ad and dispatcher, so later show, click and
                    // close events reach it through the dispatcher.
                    BaiduRewardVideoMaterial material = new BaiduRewardVideoMaterial(ad, dispatcher);
                    List<BaiduRewardVideoMaterial> materials = new ArrayList<>();
                    materials.add(material);
                    callback.onLoaded(materials);
                }
                // Cleared even when nothing was delivered, so no later error reaches the load
                // callback.
                state.callback = null;
            }

            @Override
            public void onVideoDownloadFailed() {
                if (state.callback != null) {
                    state.callback.onError(new LoadMaterialError(-1, "video download failed"));
                    state.callback = null;
                }
            }
        }, true);
        // Loading starts only after state.ad is assigned, so the listener methods can read it.
        state.ad.load();
    }
}
