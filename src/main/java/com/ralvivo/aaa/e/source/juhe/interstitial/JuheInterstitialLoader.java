/*
 * Builds an interstitial material from the current top activity on the main thread and passes it
 * straight to the load callback. No ad request is made at this point; the network request starts
 * only when the material is shown. The runnable is posted at the front of the main queue, so the
 * result always arrives asynchronously, even when load is called on the main thread.
 */
package com.ralvivo.aaa.e.source.juhe.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IUtils;

import java.util.ArrayList;

public class JuheInterstitialLoader implements MaterialLoader<IInterstitialMaterial> {

  @Override
  public void load(Context context, RequestContext requestContext,
    LoadCallback<IInterstitialMaterial> callback) {

    Handler mainHandler = CM.use(IHandlerUtils.class).mainHandler();

    mainHandler.postAtFrontOfQueue(new Runnable() {
      @Override
      public void run() {
        IActivityLifecycleObservable interactionListener = CM.use(
          IActivityLifecycleObservable.class);

        Activity activity = interactionListener.topActivity();

        // The material is bound to this activity, so a null or finished top activity produces an
        // error with code -1 instead of a material.
        if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {

          JuheInterstitialMaterial juheInterstitialMaterial = new JuheInterstitialMaterial(activity, requestContext.codeId);

          // A one-element list, because each load yields exactly one material.
          ArrayList materials = new ArrayList(1);
          materials.add(juheInterstitialMaterial);

          callback.onLoad(materials);
        } else {
          if (callback != null) {
            LoadMaterialError error = new LoadMaterialError(-1, StringDecryptor.decrypt(""));
            callback.onError(error);
          }
        }
      }
    });
  }
}
