package com.ralvivo.ads.source.csj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;

import com.ads.core.sdk.keys.StringDecryptor;

import java.util.List;

public class CSJNativeExpressAd extends AbstractEmbeddedMaterial {

  private TTNtExpressObject expressObject;
  private View adView;

  public CSJNativeExpressAd(TTNtExpressObject expressObject, View adView) {
    super(CSJNativeExpressConverter.convert(expressObject));
    this.expressObject = expressObject;
    this.adView = adView;
  }

  @Override public List<Image> getImageList() {
    return null;
  }

  @Override public boolean isDownload() {
    return expressObject.getInteractionType() == 4;
  }

  @Override public void loadLabel(ImageView labelView, int defaultLabelRes) {
    // do nothing
  }

  @Override public int getMaterialType() {
    return 7;
  }

  @Override public String getPlatform() {
    return StringDecryptor.decrypt("");
  }

  @Override public String getSource() {
    return StringDecryptor.decrypt("");
  }

  @Override public void bindMediaView(InnerMediaView nativeMediaView, MediaOptions options, VideoListener videoListener) {
    //ignored
  }

  @Override
  public View bindView(View adView, List<View> clickViews, List<View> creativeViews, View closeView,
                       IMaterialInteractionListener interactionListener) {
    ViewGroup container = (ViewGroup) adView;
    View expressView = this.adView;
    ViewGroup parent = (ViewGroup) expressView.getParent();
    if (parent != null) {
      parent.removeView(expressView);
    }
    container.addView(expressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    this.setInteractionListener(new InteractionListenerWrapper(this, interactionListener));
    this.setAdContentView(container);
    increaseExposedCount();
    Context context = adView.getContext();
    if (context instanceof Activity) {
      expressObject.setDislikeCallback((Activity) context, new TTVfDislike.DislikeInteractionCallback() {
        @Override public void onSelected(int position, String value, boolean enforce) {
          //do nothing
        }

        @Override public void onCancel() {
          //do nothing
        }

        @Override public void onShow() {
          //do nothing
        }
      });
    }

    expressObject.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
      @Override public void onShow(View view, int type) {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
          interactionListener.onAdShow();
        }
      }

      @Override public void onClicked(View view, int type) {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
          interactionListener.onAdClick();
        }
      }

      @Override public void onRenderFail(View view, String msg, int code) {
        // do nothing
      }

      @Override public void onRenderSuccess(View view, float width, float height) {
        // ignored
      }
    });
    return adView;
  }

  @Override
  public void registerDownloadListener(DownloadListener downloadListener) {
    if (isDownload()) {
      super.registerDownloadListener(downloadListener);
      ensureDownloadListener();
    }
  }

  private void ensureDownloadListener() {
    if (appDownloadListener == null) {
      TTAppDownloadListener adapter = appDownloadListener = DownloadListenerFactory.create(this);
      expressObject.setDownloadListener(adapter);
    }
  }

  private TTAppDownloadListener appDownloadListener;
}
