package com.ralvivo.ads.source.csj;

import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;

import java.util.List;

class CSJExpressInteractionListener implements TTNtExpressObject.ExpressNtInteractionListener {
  final CSJExpressLoadListener loadListener;
  final List<TTNtExpressObject> expressObjects;

  CSJExpressInteractionListener(CSJExpressLoadListener loadListener, List<TTNtExpressObject> expressObjects) {
    this.loadListener = loadListener;
    this.expressObjects = expressObjects;
  }

  @Override
  public void onClicked(View view, int i) {
    //不做处理
  }

  @Override
  public void onShow(View view, int i) {
    //不做处理
  }

  @Override
  public void onRenderFail(View view, String s, int i) {
    AdErrorException cause = new AdErrorException(i, s);
    LoadMaterialError error = new LoadMaterialError(i, s, cause);
    loadListener.callback.onError(error);
  }

  @Override
  public void onRenderSuccess(View view, float v, float v1) {
    List<CSJNativeExpressAd> list = loadListener.loader.buildAdList(loadListener.requestContext, expressObjects, view);
    loadListener.callback.onLoaded(list);
  }
}
