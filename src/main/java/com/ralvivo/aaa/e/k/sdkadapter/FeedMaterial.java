/*
 * Adapts one feed ad from the ad SDK (a NativeAd) to the mediation layer's embedded-material
 * contract. The constructor keeps the SDK ad, and every later call reads from it or forwards to
 * it, while the mapped AdData goes to the base class. The app lays the ad out in two steps.
 * bindMediaView puts the SDK's ad view into the media container. bindView registers the app's
 * views with the SDK, whose show and click callbacks raise the exposure count and reach the
 * listener stored there. Pause, resume and bidding results are passed straight to the SDK ad.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.core.R;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;
import com.stone.aaa.CreativeType;
import com.stone.aaa.NativeAd;
import com.stone.aaa.e.AbsAdvEntity;
import com.stone.aaa.f.FeedInfoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 自有广告的信息流素材（图片或视频），由 App 排版；展示、点击交给 SDK 回报，竞价结果告诉 SDK。
 */
public class FeedMaterial extends AbstractEmbeddedMaterial {

    /**
     * This is the SDK ad behind this material, and every method below reads from or forwards to
     * it.
     */
    private final NativeAd source;
    /**
     * The SDK ad view is built on the first bindMediaView and reused after that, so a rebind moves
     * the same view instead of creating a new one.
     */
    private View mediaView;

    public FeedMaterial(NativeAd ad, AdData data) {
        super(data);
        this.source = ad;
    }

    @Override
    public int getMaterialType() {
        // Embedded-video creatives report material type 5, and any other creative type reports 3.
        return source.getCreativeType() == CreativeType.EMBEDDED_VIDEO ? 5 : 3;
    }

    @Override
    public List<Image> getImageList() {
        // The cast requires the NativeAd to be a FeedInfoImpl; any other implementation throws
        // ClassCastException here.
        AbsAdvEntity entity = ((FeedInfoImpl) source).getEntity();
        List<Image> images = new ArrayList<>();
        // A null URL list gives an empty image list rather than null, and each URL becomes one
        // Image in the same order.
        if (entity.getImageUrls() != null) {
            for (String url : entity.getImageUrls()) {
                images.add(new Image(url));
            }
        }
        return images;
    }

    @Override
    public void bindMediaView(InnerMediaView mediaView, MediaOptions options, VideoListener videoListener) {
        if (this.mediaView == null) {
            this.mediaView = source.getAdView(mediaView.getContext());
        }
        // An Android view can have only one parent, so a view still attached from an earlier bind
        // is detached first; otherwise addView would throw IllegalStateException.
        if (this.mediaView.getParent() != null) {
            ((ViewGroup) this.mediaView.getParent()).removeView(this.mediaView);
        }
        // The container is cleared so that the ad view becomes its only child.
        mediaView.removeAllViews();
        mediaView.addView(this.mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View bindView(View view, List<View> clickViews, List<View> creativeViews, View adLogoView, IMaterialInteractionListener listener) {
        // The wrapper is stored before registration, so any callback the SDK makes during or after
        // registerView finds it through getInteractionListener.
        setInteractionListener(new InteractionListenerWrapper(this, listener));
        return source.registerView(view, clickViews, creativeViews, new NativeAd.InteractionCallback() {
            @Override
            public void onAdShown(NativeAd ad) {
                // The exposure count rises before the listener hears of the show, and it rises
                // even when no listener is set.
                increaseExposedCount();
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClicked(View view, NativeAd ad) {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onCreativeClicked(View view, NativeAd ad) {
                // Clicks on creative views are reported exactly like plain ad clicks.
                onAdClicked(view, ad);
            }
        });
    }

    @Override
    public void onPause() {
        source.pause();
    }

    @Override
    public void onResume() {
        source.resume();
    }

    @Override
    public String getECPMLevel() {
        return source.getEcpmLevel();
    }

    @Override
    public void onBiddingWin(int price) {
        // Winning the bid only marks the ad as picked in the SDK.
        source.markPicked();
    }

    @Override
    public void sendLossNotification(int reason) {
        // The loss reason is passed to the SDK unchanged.
        source.abandon(reason);
    }

    @Override
    public String getPlatform() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public void loadLabel(ImageView imageView, int resId) {
        // The bundled label drawable is used only when the SDK gives no label URL (null or empty).
        // When a URL exists, the image view is left untouched, and a null view is ignored.
        if (imageView != null && TextUtils.isEmpty(source.getLabelUrl())) {
            imageView.setImageResource(R.drawable.xyz_adv_label);
        }
    }
}
