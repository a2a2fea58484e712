/*
 * Loads CSJ self-rendered feed ads for one request. It builds a slot from the code id and the ad
 * count, then requests a list from the SDK. Each ad is wrapped in a CSJNativeAd, and the ones
 * whose material type is not -1 are passed to callback.onSuccess. A load error goes to
 * callback.onError with an AdErrorException as the cause.
 */
package com.ralvivo.ads.source.csj;

import android.content.Context;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲自渲染信息流广告的加载：视频广告不取。
 */
public class FeedNativeSource implements MaterialLoader<IEmbeddedMaterial> {

  @Override public void load(Context context, RequestContext requestContext, final LoadCallback<IEmbeddedMaterial> callback) {
    TTVfNative adNative = TTVfSdk.getVfManager().createVfNative(context);
    // An adCount below 1, such as 0 or -2, is raised to 1 by Math.max.
    VfSlot slot = new VfSlot.Builder()
        .setCodeId(requestContext.codeId)
        .setImageAcceptedSize(640, 320)
        .setSupportDeepLink(true)
        .setAdCount(Math.max(1, requestContext.adCount))
        .build();
    adNative.loadVfList(slot, new TTVfNative.VfListListener() {
      @Override public void onError(int code, String message) {
        callback.onError(new LoadMaterialError(code, message, new AdErrorException(code, message)));
      }

      @Override public void onVfListLoad(List<TTVfObject> ads) {
        List<IEmbeddedMaterial> materials = new ArrayList<>();
        for (TTVfObject ad : ads) {
          CSJNativeAd material = new CSJNativeAd(ad);
          // An ad whose image mode is 5 or 15 maps to -1 and is skipped here.
          if (material.getMaterialType() != -1) {
            materials.add(material);
          }
        }
        // onSuccess is called even when every ad was filtered out, in which case it receives an
        // empty list.
        callback.onSuccess(materials);
      }
    });
  }
}
