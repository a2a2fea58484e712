/*
 * Wraps a rendered CSJ template banner as a BannerMaterial. The constructor sets the SDK listener,
 * so clicks and shows reach whatever InteractionListener the material holds at that moment. Both
 * show methods wrap the caller's listener, count an exposure, and place bannerView either in a
 * window over an activity or inside a container. dismiss removes the view from where it was shown
 * and reports a close.
 */
package com.ralvivo.ads.source.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ads.core.sdk.keys.StringDecryptor;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.BannerMaterial;

import java.lang.ref.WeakReference;

/**
 * 穿山甲模板横幅：渲染好的模板视图以浮窗或在容器里展示。
 */
public class CSJBannerMaterial extends BannerMaterial {

  private final TTNtExpressObject expressObject;
  private final View bannerView;
  /**
   * Held weakly, and set only by the window show, so dismiss can tell which way the banner was
   * shown.
   */
  private WeakReference<Activity> activityRef;

  public CSJBannerMaterial(TTNtExpressObject expressObject, View bannerView) {
    super(CSJExpressObjectConverter.convert(expressObject));
    this.expressObject = expressObject;
    this.bannerView = bannerView;
    expressObject.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
      @Override public void onClicked(View view, int type) {
        InteractionListener listener = getInteractionListener();
        // Before any show call no listener is set, so SDK events that arrive earlier are dropped.
        if (listener != null) {
          listener.onAdClick();
        }
      }

      @Override public void onShow(View view, int type) {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
          listener.onAdShow();
        }
      }

      @Override public void onRenderFail(View view, String message, int code) {
      }

      @Override public void onRenderSuccess(View view, float width, float height) {
      }
    });
  }

  @Override public boolean isDownload() {
    return expressObject.getInteractionType() == 4;
  }

  @Override public String getPlatform() {
    return StringDecryptor.decrypt("");
  }

  @Override
  public void show(Activity activity, int gravity, int x, int y, boolean isPadding, IMaterialInteractionListener listener) {
    setInteractionListener(new MaterialInteractionAdapter(this, listener));
    // The exposure is counted at each show call, not when the SDK reports onShow.
    increaseExposedCount();
    activityRef = new WeakReference<>(activity);
    showInWindow(activity, bannerView, gravity, x, y, isPadding);
  }

  @Override public void show(ViewGroup container, IMaterialInteractionListener listener) {
    setInteractionListener(new MaterialInteractionAdapter(this, listener));
    increaseExposedCount();
    replaceChild(container, bannerView);
  }

  @Override public void dismiss() {
    // If a window show left a live activity, the banner is removed from that window. Otherwise,
    // including after a container show, it is removed from its parent, if it has one.
    Activity activity = activityRef != null ? activityRef.get() : null;
    if (activity != null) {
      dismissFromWindow(activity);
    } else if (bannerView.getParent() != null) {
      clearChildren((ViewGroup) bannerView.getParent());
    }
    InteractionListener listener = getInteractionListener();
    if (listener != null) {
      // The close is reported even when there was no view to remove.
      listener.onAdClose();
    }
  }
}
