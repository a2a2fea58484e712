package com.ralvivo.ads.source.csj;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;

import java.util.List;

class CSJExpressLoadListener implements TTVfNative.NtExpressVfListener {

  final CSJNativeExpressLoader loader;
  final LoadCallback callback;
  final RequestContext requestContext;

  CSJExpressLoadListener(CSJNativeExpressLoader loader, LoadCallback callback,
      RequestContext requestContext) {
    this.loader = loader;
    this.callback = callback;
    this.requestContext = requestContext;
  }

  @Override public void onError(int code, String message) {
    AdErrorException cause = new AdErrorException(code, message);
    LoadMaterialError error = new LoadMaterialError(code, message, cause);
    callback.onError(error);
  }

  @Override
  public void onNtExpressVnLoad(List<TTNtExpressObject> list) {
    if (list != null && !list.isEmpty()) {
      list.get(0).setExpressInteractionListener(new CSJExpressInteractionListener(this, list));
      list.get(0).render();
    } else {
      onError(-1, "no ad");
    }
  }
}
