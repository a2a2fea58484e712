/*
 * Loads one CSJ template banner and reports success only after it renders. load builds a slot from
 * requestContext.codeId and requests a template ad. It then sets an interaction listener on the
 * first result and calls render. A render success wraps the ad and its view in a
 * CSJBannerMaterial. A load failure or render failure goes to callback.onError with an
 * AdErrorException as the cause.
 */
package com.ralvivo.ads.source.csj;

import android.content.Context;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IBannerMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲模板横幅的加载：模板渲染成功后交出横幅素材。
 */
public class BannerNativeSource implements MaterialLoader<IBannerMaterial> {

  @Override public void load(Context context, RequestContext requestContext, final LoadCallback<IBannerMaterial> callback) {
    TTVfNative adNative = TTVfSdk.getVfManager().createVfNative(context);
    // The slot asks for one 320x50 template, with 600x90 images and deep links allowed.
    VfSlot slot = new VfSlot.Builder()
        .setCodeId(requestContext.codeId)
        .setExpressViewAcceptedSize(320, 50)
        .setImageAcceptedSize(600, 90)
        .setSupportDeepLink(true)
        .setAdCount(1)
        .build();
    adNative.loadNtExpressVn(slot, new TTVfNative.NtExpressVfListener() {
      @Override public void onError(int code, String message) {
        callback.onError(new LoadMaterialError(code, message, new AdErrorException(code, message)));
      }

      @Override public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
        // Only the first ad is used, which matches setAdCount(1). An empty list would throw here.
        final TTNtExpressObject ad = ads.get(0);
        // This listener only handles the render outcome. CSJBannerMaterial's constructor then sets
        // its own listener for clicks and shows.
        ad.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
          @Override public void onClicked(View view, int type) {
          }

          @Override public void onShow(View view, int type) {
          }

          @Override public void onRenderFail(View view, String message, int code) {
            callback.onError(new LoadMaterialError(code, message, new AdErrorException(code, message)));
          }

          @Override public void onRenderSuccess(View view, float width, float height) {
            List<IBannerMaterial> materials = new ArrayList<>(1);
            // The material keeps the rendered view passed to this callback, and that view is what
            // it later shows.
            materials.add(new CSJBannerMaterial(ad, view));
            callback.onSuccess(materials);
          }
        });
        // The callback learns of success only from onRenderSuccess, so an ad that loads but fails
        // to render reaches it as an error.
        ad.render();
      }
    });
  }
}
