/*
 * Reward video material that shows the network controller handed over by the loader. Completion is
 * reported either by RewardVideoCallbacks on dismissal or by a process-wide hook that runs when an
 * ad activity is destroyed. doShow publishes the show listener both in the static pendingListener
 * and in the callbacks. Completion through the callbacks clears pendingListener, so the destroy
 * hook will not complete that listener afterwards.
 */
package com.ralvivo.aaa.e.source.juhe.reward;

import android.app.Activity;

import com.ralvivo.aaa.e.common.ActivityLifecycleCallback;
import com.ralvivo.aaa.e.common.ActivityLifecycleCallbackAdapter;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;
import com.ralvivo.aaa.e.mediation.api.ISceneStub;
import com.ralvivo.aaa.e.mediation.source.BaseRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.RewardVideoError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;
import com.voguetool.sdk.client.video.RewardAdController;

public class JuheRewardVideoMaterial extends BaseRewardVideoMaterial {

  /**
   * The callback and the lifecycle are static, so registration happens once per process, in the
   * first constructor.
   */
  private static boolean lifecycleRegistered = false;
  private static IActivityLifecycleObservable lifecycle = CM.use(
    IActivityLifecycleObservable.class);
  /**
   * Static, so only the listener of the most recently shown reward ad is tracked. Either
   * completion path clears it.
   */
  protected static IRewardVideoListener pendingListener;

  // Completes the pending listener once a matching ad activity is destroyed
  private static final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
    @Override
    public void onActivityDestroyed(Activity activity) {
      String name = activity.getClass().getSimpleName();
      if (isTargetActivity(name)) {
        // The showing flag is cleared for any matching activity, before and regardless of the
        // foreground check below.
        sIsRewardVideoShowing = false;
      }

      // Looking up the scene component may throw. A failure is treated as no scene being active.
      ISceneStub sceneStub = null;
      try {
        sceneStub = CM.use(ISceneStub.class);
      } catch (RuntimeException igroe) {
      }

      // The hook completes the listener only when the main app is in the foreground or a scene is
      // active; otherwise pendingListener stays set. The result code is 1 if the app is in the
      // foreground at that moment, else 2.
      if (lifecycle.isMainAppForeground() || (sceneStub != null
        && sceneStub.anySceneActive())) {

        if (isTargetActivity(name)) {

          if (pendingListener != null) {
            if (pendingListener != null) {
              pendingListener.onComplete(
                new RewardVideoResult(
                  lifecycle.isAppForeground() ? 1 : 2
                ));
            }
          }
          pendingListener = null;
        }
      }
    }
  };

  /**
   * Compares the activity's simple name with four fixed names and returns false when none match.
   */
  private static boolean isTargetActivity(String name) {
    if (StringDecryptor.decrypt("").equals(name)) {
      return true;
    } else if (StringDecryptor.decrypt("").equals(name)) {
      return true;
    } else if (StringDecryptor.decrypt("").equals(name)) {
      return true;
    } else if (StringDecryptor.decrypt("").equals(name)) {
      return true;
    }
    return false;
  }

  private RewardVideoCallbacks callbackHolder;

  private RewardAdController rewardAdController;

  public JuheRewardVideoMaterial(RewardVideoCallbacks callbacks) {
    super(JuheRewardVideoFactory.createMaterial());

    this.callbackHolder = callbacks;
    // The interaction listener is captured at construction, so clicks and shows go to the listener
    // the base class held at that time.
    callbackHolder.setInteractionListener(getInteractionListener());

    if (!lifecycleRegistered) {
      lifecycleRegistered = true;
      lifecycle.addActivityLifecycleCallback(
        lifecycleCallback);
    }
  }

  @Override
  public String getECPMLevel() {
    // Needs setAdController to have been called first. The loader sets the controller before
    // delivering the material.
    return rewardAdController.getECPMLevel();
  }

  public void setAdController(RewardAdController rewardAdController) {
    this.rewardAdController = rewardAdController;
  }

  @Override
  protected void doShow(Activity activity) {
    increaseExposedCount();

    // The listener is published statically for the destroy hook and also set on the shared
    // callbacks for the dismissal path.
    pendingListener = this.rewardVideoListener;
    setListener(pendingListener);
    // When showAd returns false, error -1 goes to the show listener, and pendingListener stays
    // set.
    if (!rewardAdController.showAd(activity)) {
      this.rewardVideoListener.onError(
        new RewardVideoError(-1, StringDecryptor.decrypt("")));
    }
  }

  public void setListener(IRewardVideoListener listener) {
    callbackHolder.setListener(listener);
  }

  @Override
  public void registerDownloadListener(
    DownloadListener l) {
  }

  public void setCanSkip(boolean canSkip) {
    this.canSkip = canSkip;
  }

  @Override
  public boolean isDownload() {
    return false;
  }

  @Override
  public int getMaterialType() {
    return 5;
  }

}
