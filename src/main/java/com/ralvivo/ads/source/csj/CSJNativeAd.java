/*
 * Adapts a CSJ self-rendered feed ad so the app can lay out its title, description, icon and
 * images itself. bindView wraps the caller's listener, records the container, and registers the
 * click and creative views with the SDK. SDK clicks, creative clicks and shows are then forwarded,
 * and an exposure is counted on each SDK show event. getMaterialType maps the SDK image mode, and
 * its value -1 marks the ads that FeedNativeSource leaves out.
 */
package com.ralvivo.ads.source.csj;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ads.core.sdk.keys.StringDecryptor;
import com.bykv.vk.openvk.TTVfObject;
import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲自渲染信息流广告：App 用它的标题、图片排版，点击与展示交给 SDK 上报。
 */
public class CSJNativeAd extends AbstractEmbeddedMaterial {

  private final TTVfObject vfObject;

  public CSJNativeAd(TTVfObject vfObject) {
    super(CSJVfObjectConverter.convert(vfObject));
    this.vfObject = vfObject;
  }

  @Override public String getTitle() {
    return vfObject.getTitle();
  }

  @Override public String getDesc() {
    return vfObject.getDescription();
  }

  @Override public String getIconUrl() {
    return vfObject.getIconUrl();
  }

  @Override public List<Image> getImageList() {
    List<Image> images = new ArrayList<>();
    // Each image URL becomes one Image, in the SDK's order.
    for (String url : vfObject.getImageUrls()) {
      images.add(new Image(url));
    }
    return images;
  }

  @Override public int getMaterialType() {
    int imageMode = vfObject.getImageMode();
    // For example, mode 5 or 15 gives -1, mode 2 gives 2, and any other mode, such as 3, gives 3.
    if (imageMode == 5 || imageMode == 15) {
      return -1;
    }
    return imageMode == 2 ? 2 : 3;
  }

  @Override public boolean isDownload() {
    return vfObject.getInteractionType() == 4;
  }

  @Override public void loadLabel(ImageView labelView, int defaultLabelRes) {
    // The given default label resource is always shown; the ad's own label is never loaded.
    labelView.setImageResource(defaultLabelRes);
  }

  @Override public String getPlatform() {
    return StringDecryptor.decrypt("");
  }

  @Override public void bindMediaView(InnerMediaView mediaView, MediaOptions options, VideoListener videoListener) {
    // 图片广告，没有视频
  }

  @Override
  public View bindView(View adView, List<View> clickViews, List<View> creativeViews, View closeView,
                       IMaterialInteractionListener interactionListener) {
    // adView must be a ViewGroup, or this cast throws.
    ViewGroup container = (ViewGroup) adView;
    // Each SDK callback reads the listener at event time, so a later bindView call's listener
    // takes over from this one.
    setInteractionListener(new InteractionListenerWrapper(this, interactionListener));
    setAdContentView(container);
    vfObject.registerViewForInteraction(container, clickViews, creativeViews, new TTVfObject.VfInteractionListener() {
      @Override public void onClicked(View view, TTVfObject ad) {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
          listener.onAdClick();
        }
      }

      @Override public void onCreativeClick(View view, TTVfObject ad) {
        // A creative click is reported the same way as an ordinary click.
        onClicked(view, ad);
      }

      @Override public void onShow(TTVfObject ad) {
        // Unlike CSJBannerMaterial, the exposure is counted only when the SDK reports the ad as
        // shown.
        increaseExposedCount();
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
          listener.onAdShow();
        }
      }
    });
    // The caller's view is returned as it is; no wrapper view is added.
    return adView;
  }
}
