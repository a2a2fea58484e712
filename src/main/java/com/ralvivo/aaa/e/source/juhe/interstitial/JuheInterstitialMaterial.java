/*
 * Interstitial material that delays the real ad request until show. show stores the caller's
 * listener, builds a request for the stored code id on the given activity and loads the
 * interstitial. The network's callbacks are then relayed through the notify methods. Each notify
 * method tells the base class's interaction listener first and then the listener given to show. A
 * load error is reported as a close, so callers see the ad end rather than fail.
 */
package com.ralvivo.aaa.e.source.juhe.interstitial;

import android.app.Activity;

import com.ralvivo.aaa.e.mediation.api.IInterstitialListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractInterstitialMaterial;
import com.ralvivo.aaa.e.source.juhe.JuheMaterialData;
import com.voguetool.sdk.client.AdController;
import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.interstitial.InterstitialAdListener;

public class JuheInterstitialMaterial extends AbstractInterstitialMaterial {

  private final Activity activity;
  private String codeId;

  public JuheInterstitialMaterial(Activity hostActivity, String codeId) {
    super(new JuheMaterialData());
    this.activity = hostActivity;
    this.codeId = codeId;
  }

  /**
   * Set by show. It is null before the first show, and then the notify methods reach only the
   * interaction listener.
   */
  private IInterstitialListener listener;

  /**
   * Records the click through the base class's reportClick before any listener is told.
   */
  public void notifyClicked() {
    reportClick();
    InteractionListener listener = getInteractionListener();
    if (listener != null) {
      listener.onAdClick();
    }

    IInterstitialListener listener1 = this.listener;
    if (listener1 != null) {
      listener1.onAdClick();
    }
  }

  public void notifyClosed() {
    InteractionListener listener = getInteractionListener();
    if (listener != null) {
      listener.onAdClose();
    }

    IInterstitialListener listener1 = this.listener;
    if (listener1 != null) {
      listener1.onAdClose();
    }
  }

  public void notifyShown() {
    InteractionListener listener = getInteractionListener();
    if (listener != null) {
      listener.onAdShow();
    }

    IInterstitialListener listener1 = this.listener;
    if (listener1 != null) {
      listener1.onAdShow();
    }
  }

  @Override
  public Activity getHostActivity() {
    return activity;
  }

  @Override
  public void show(Activity activity, IInterstitialListener listener) {
    // The exposed count goes up before the request is made, so it counts show attempts, not
    // confirmed displays.
    increaseExposedCount();

    this.listener = listener;

    // Uses the activity passed to show, not the host activity captured at load time.
    AdRequest adRequest = new AdRequest.Builder(activity).setCodeId(codeId).build();

    adRequest.loadInterstitialAd(new InterstitialAdListener() {
      @Override
      public void onAdClicked() {
        notifyClicked();
      }

      @Override
      public void onAdDismissed() {
        notifyClosed();
      }

      @Override
      public void onAdExposure() {
      }

      @Override
      public void onAdVideoPlay() {

      }

      @Override
      public void onAdVideoComplete() {

      }

      // The error is turned into a close, so a failed request still ends with onAdClose for both
      // listeners.
      @Override
      public void onAdError(AdError error) {
        notifyClosed();
      }

      @Override
      public void onAdShow() {
        notifyShown();
      }

      @Override
      public void onAdLoaded(AdController adController) {
      }
    });
  }

  @Override
  public String getECPMLevel() {
    return null;
  }

  @Override
  public int getMaterialType() {
    // Fixed type code for this material. The splash data uses 1, the reward data 2 and the reward
    // material 5.
    return 3;
  }

  @Override
  public boolean isDownload() {
    return false;
  }

  @Override
  public boolean shouldRecycleWithActivityLifecycle() {
    return false;
  }
}
