/*
 * Adapts one NativeAd into the mediation layer's material type. The constructor seeds the base
 * class from BidInfoMapper and keeps the ad. Lifecycle calls, view binding, abandon and pick
 * notices, and the ECPM level are forwarded to that ad, and its interaction callbacks are relayed
 * to the listener that bindView installs. Only embedded-video creatives report a usable type (15);
 * all others report -1 and are dropped by EmbeddedMaterialLoader.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.common.IImageLoader;
import com.ralvivo.aaa.e.core.R;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.DrawVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;
import com.ralvivo.aaa.e.mediation.source.AbstractEmbeddedMaterial.InteractionListenerWrapper;
import com.stone.aaa.CreativeType;
import com.stone.aaa.NativeAd;
import com.stone.aaa.image.ImageLoaders;
import com.stone.aaa.impl.NativeAdImpl;

import java.util.List;

/**
 * 包装NativeAd
 */
public class EmbeddedMaterial extends DrawVideoMaterial {

    /**
     * Declared as NativeAd, but the constructor casts the argument to NativeAdImpl, so any other
     * NativeAd implementation fails with a ClassCastException at construction.
     */
    private NativeAd source;
    /**
     * Ad view created on the first bindMediaView call and reused for later binds.
     */
    private View view;

    public EmbeddedMaterial(NativeAd ad) {
        super(BidInfoMapper.toMaterial(ad));
        this.source = (NativeAdImpl) ad;
    }

    @Override
    public int getMaterialType() {
        // 15 marks an embedded video; -1 tells callers to discard this material.
        if(source.getCreativeType() == CreativeType.EMBEDDED_VIDEO) {
            return 15;
        }

        return -1;
    }

    @Override
    public void onPause() {
        if(source != null) {
            source.pause();
        }
    }

    @Override
    public void onResume() {
        if(source != null) {
            source.resume();
        }
    }

    @Override
    public void bindMediaView(final InnerMediaView mediaView, MediaOptions options, final VideoListener videoListener) {
        // The view is created once, from the first media view's context, and reused afterwards.
        if(view == null) {
            view = source.getAdView(mediaView.getContext());
        }
        // A view can have only one parent, so it is detached from any previous container first;
        // otherwise addView would throw an IllegalStateException.
        final ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null) {
            parent.removeView(view);
        }
        // Clears earlier content so the ad view becomes the only child, at full width and its own
        // height.
        mediaView.removeAllViews();
        mediaView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public List<Image> getImageList() {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public View bindView(View view, List<View> clickViews, List<View> creativeViews, View adLogoView, IMaterialInteractionListener listener) {
        // The wrapper is stored before registerView runs, so any callback fired afterwards finds
        // it through getInteractionListener.
        setInteractionListener(new InteractionListenerWrapper(this, listener));
        // Counts one exposure on every bindView call, including repeated binds of the same
        // material.
        increaseExposedCount();
        // Returns whatever registerView returns. Ad clicks and creative clicks are both reported
        // as the same onAdClick.
        return source.registerView(view, clickViews, creativeViews, new NativeAd.InteractionCallback() {
            @Override
            public void onAdShown(NativeAd ad) {
                InteractionListener listener = getInteractionListener();
                if(listener != null) {
                    listener.onAdShow();
                }
            }

            public void onAdClicked(View view, NativeAd ad) {
                InteractionListener listener = getInteractionListener();
                if(listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onCreativeClicked(View view, NativeAd ad) {
                InteractionListener listener = getInteractionListener();
                if(listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    @Override
    public String getPlatform() {
        // The platform name is resolved again on each call rather than cached.
        return StringDecryptor.decrypt("");
    }

    @Override
    public void notifyAbandon(int reason) {
        source.abandon(reason);
    }

    @Override
    public void onPicked() {
        source.markPicked();
    }

    @Override
    public String getECPMLevel() {
        return source.getEcpmLevel();
    }

    @Override
    public void loadLabel(final ImageView imageView, int resId) {
        // A null view is ignored; otherwise the view is made visible before any image arrives.
        if(imageView == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        final String imageUrl = source.getLabelUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // Loads the remote label asynchronously. If the load fails, or no URL is given, the
            // bundled label drawable is shown instead.
            ImageLoaders.get().load(imageView.getContext(), imageUrl, new IImageLoader.Callback() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    imageView.setImageDrawable(drawable);
                }

                @Override
                public void onException(Exception e) {
                    imageView.setImageResource(R.drawable.xyz_adv_label);
                }
            });
        } else {
            imageView.setImageResource(R.drawable.xyz_adv_label);
        }
    }
}
