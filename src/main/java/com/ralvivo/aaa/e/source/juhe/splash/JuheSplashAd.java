/*
 * Loads a splash ad into the given container with a 5000 ms timeout and relays its events to the
 * splash listener. A wrapper material of type 1 is attached to the container before the request.
 * The same wrapper is passed along with the container when the ad shows. cancel only sets a flag,
 * and the flag blocks later dismiss and click events.
 */
package com.ralvivo.aaa.e.source.juhe.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.mediation.source.WrappedMaterial;
import com.ralvivo.aaa.e.source.juhe.JuheMaterialData;
import com.ralvivo.aaa.e.utils.AdViewHelper;
import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.splash.SplashAdListener;

public class JuheSplashAd implements SplashAdLoader {

  private boolean isLoaded = false;
  private boolean cancelled;

  @Override
  public void cancel() {
    this.cancelled = true;
  }

  @Override
  public void load(Activity activity, RequestContext adContext,
    final ViewGroup container,
    final SplashListener listener) {
    final AdRequest adRequest = new AdRequest.Builder(activity)
      .setCodeId(adContext.codeId)
      .setTimeoutMs(5000)
      .setAdContainer(container)
      .build();

    AdData data = new JuheMaterialData();
    data.setMaterialType(1);
    // Attached before loading, so the container already carries the material when onShow hands
    // both over.
    final WrappedMaterial material = new JuheSplashWrapper(data);
    AdViewHelper.attach(container, material);

    adRequest.loadSplashAd(new SplashAdListener() {
      @Override
      public void onAdDismissed() {
        // Dismissal and click are dropped after cancel. Show and error events do not check the
        // flag and are still delivered.
        if (cancelled) {
          return;
        }
        if (listener != null) {
          listener.onAdDismiss();
        }
      }

      @Override
      public void onAdExposure() {
      }

      @Override
      public void onAdShow() {
        if (listener != null) {
          listener.onShow(container, material);
        }
      }

      @Override
      public void onAdClicked() {
        if (cancelled) {
          return;
        }
        if (listener != null) {
          listener.onAdClicked();
        }
      }

      @Override
      public void onAdError(AdError error) {
        if (listener != null) {
          // A null error is reported as code -1 with a fixed message.
          int errorCode = error != null ? error.getErrorCode() : -1;
          String errorMessage =
            error != null ? error.getErrorMessage() : StringDecryptor.decrypt("");
          listener.onError(errorCode, errorMessage);
        }
      }
    });
  }
}
