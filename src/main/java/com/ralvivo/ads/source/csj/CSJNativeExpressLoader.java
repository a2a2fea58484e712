package com.ralvivo.ads.source.csj;

import android.content.Context;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.utils.IDensityUtils;
import com.ralvivo.aaa.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class CSJNativeExpressLoader implements MaterialLoader<CSJNativeExpressAd> {
  private IDensityUtils densityUtils = CM.use(IDensityUtils.class);

  @Override public void load(Context context, RequestContext requestContext, LoadCallback<CSJNativeExpressAd> listener) {
    TTVfNative adNative = TTVfSdk.getVfManager().createVfNative(context);
    String slotId = requestContext.slotId;
    float width = densityUtils.px2dp(context, requestContext.adWidth);
    float height = densityUtils.px2dp(context, requestContext.adHeight);
    VfSlot adSlot = new VfSlot.Builder()
            .setCodeId(slotId)
            // express view size in dp
            .setExpressViewAcceptedSize(width, height)
            .setImageAcceptedSize(640, 320)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build();


    adNative.loadNtExpressVn(adSlot, new CSJExpressLoadListener(this, listener, requestContext));
  }

  List<CSJNativeExpressAd> buildAdList(RequestContext requestContext, List<TTNtExpressObject> list, View view){
    if (list == null || list.isEmpty()) return null;
    List<CSJNativeExpressAd> ads = new ArrayList<>(list.size());
    for (TTNtExpressObject expressObject: list) {
      CSJNativeExpressAd adapter = new CSJNativeExpressAd(expressObject, view);
      if (adapter.getMaterialType() != -1) ads.add(adapter);
    }
    return ads;
  }
}
