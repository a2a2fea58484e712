/*
 * Relay shared between the reward loader's network listener and the reward material. The material
 * sets the listeners, and the loader's listener calls the notify methods. Clicks and shows go to
 * the interaction listener, completion and errors to the reward listener, and each is skipped
 * while its listener is null.
 */
package com.ralvivo.aaa.e.source.juhe.reward;

import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.RewardVideoError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;

public class RewardVideoCallbacks {

  private IRewardVideoListener rewardListener;
  private InteractionListener interactionListener;

  public void notifyClick() {
    InteractionListener interactionListener = this.interactionListener;
    if (interactionListener != null) {
      interactionListener.onAdClick();
    }
  }

  public void notifyShow() {
    InteractionListener interactionListener = this.interactionListener;
    if (interactionListener != null) {
      interactionListener.onAdShow();
    }
  }

  /**
   * Result code 1 when rewarded, 2 otherwise. The static pending listener is cleared even when no
   * reward listener is set, so the material's destroy hook cannot complete it afterwards.
   */
  public void notifyComplete(boolean isRewarded) {
    IRewardVideoListener rewardListener = this.rewardListener;
    if (rewardListener != null) {
      RewardVideoResult result = new RewardVideoResult(isRewarded ? 1 : 2);
      rewardListener.onComplete(result);
    }
    //重置为null对象
    JuheRewardVideoMaterial.pendingListener = null;

  }

  public void notifyError(int code, String message) {

    IRewardVideoListener rewardListener = this.rewardListener;
    if (rewardListener != null) {
      RewardVideoError error = new RewardVideoError(code, message);
      rewardListener.onError(error);
    }
  }

  public void setListener(IRewardVideoListener listener) {
    this.rewardListener = listener;
  }

  public void setInteractionListener(InteractionListener interactionListener) {
    this.interactionListener = interactionListener;
  }
}
