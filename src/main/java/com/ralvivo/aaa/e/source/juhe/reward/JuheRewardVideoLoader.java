/*
 * Requests a reward video with a single ad and a 1500 ms timeout, and reports one reward material
 * to the load callback once a controller arrives. One anonymous listener serves the whole life of
 * the ad. Before the material is delivered, it drives the load callback. Afterwards, it forwards
 * clicks, shows, errors and dismissal through the shared RewardVideoCallbacks to whatever listener
 * the material set at show time.
 */
package com.ralvivo.aaa.e.source.juhe.reward;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.source.juhe.AdException;
import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.video.RewardAdController;
import com.voguetool.sdk.client.video.RewardVideoAdListener3;

import java.util.ArrayList;

public class JuheRewardVideoLoader implements MaterialLoader<IRewardVideoMaterial> {

  @Override
  public void load(Context context, RequestContext adContext,
    final LoadCallback<IRewardVideoMaterial> callback) {

    final AdRequest adRequest = new AdRequest.Builder(context.getApplicationContext())
      .setCodeId(adContext.codeId)
      .setRewardName(StringDecryptor.decrypt(""))
      .setAdRequestCount(1)
      .setUserID(StringDecryptor.decrypt(""))
      .setTimeoutMs(1500)
      .setOnlyLoadData(true)
      .build();

    // The same callbacks object is held by the material and by the listener below; this is how
    // show-time listeners receive network events.
    final RewardVideoCallbacks callbacks = new RewardVideoCallbacks();

    final JuheRewardVideoMaterial juheRewardVideoMaterial = new JuheRewardVideoMaterial(callbacks);

    adRequest.loadRewardVideoAd(new RewardVideoAdListener3() {

      // Per-request state. rewarded is set by onReward and reported at dismissal. materialLoaded
      // records that the load callback has already been answered.
      private boolean rewarded;
      private boolean materialLoaded;

      @Override
      public void onAdError(AdError error) {
        AdException exception = new AdException(error.getErrorCode(), error.getErrorMessage());
        // Once the material has been delivered, a later error goes to the reward listener, so
        // onError is never fired on a load callback that already got onLoad.
        if (materialLoaded) {
          callbacks.notifyError(error.getErrorCode(), error.getErrorMessage());
          return;
        }
        callback.onError(exception);
      }

      @Override
      public void onAdClicked() {
        callbacks.notifyClick();
      }

      @Override
      public void onAdShow() {
        callbacks.notifyShow();
      }

      @Override
      public void onAdExposure() {
      }

      @Override
      public View getSkipView(Activity activity) {
        return null;
      }

      @Override
      public void onReward() {
        rewarded = true;
      }

      @Override
      public void onVideoCached(RewardAdController rewardAdController) {
        // Both onVideoCached and onAdLoaded can deliver the controller. The first one with a
        // non-null controller sets materialLoaded, and the second is then ignored, so onLoad runs
        // at most once.
        if (rewardAdController != null && !materialLoaded) {
          materialLoaded = true;

          ArrayList list = new ArrayList(1);

          juheRewardVideoMaterial.setAdController(rewardAdController);

          list.add(juheRewardVideoMaterial);

          callback.onLoad(list);
        }
      }

      @Override
      public void onAdVideoCompleted() {
        // Finishing playback is what allows skipping.
        juheRewardVideoMaterial.setCanSkip(true);
      }

      @Override
      public void onAdDismissed() {
        // The request is recycled after dismissal. The isRecycled check stops a repeated dismissal
        // from recycling it twice.
        if (adRequest != null && !adRequest.isRecycled()) {
          adRequest.recycle();
        }
        // Reports rewarded only if onReward came earlier. For example, closing before the reward
        // fires gives result code 2.
        callbacks.notifyComplete(rewarded);
      }

      @Override
      public void onAdLoaded(RewardAdController rewardAdController) {
        if (rewardAdController != null && !materialLoaded) {
          materialLoaded = true;

          ArrayList list = new ArrayList(1);

          juheRewardVideoMaterial.setAdController(rewardAdController);

          list.add(juheRewardVideoMaterial);

          callback.onLoad(list);
        }
      }
    });
  }
}
