/*
 * Wraps one rendered GDT express view as an embedded material: bindView moves the view into the
 * caller's container and installs a wrapped interaction listener, and the loader forwards SDK
 * exposure, click and close events to the notify methods. Closing also detaches and destroys the
 * SDK view. Image lists, media views and labels have nothing to do, since the template draws
 * itself.
 */
package com.ads.mediation.source.gdt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ads.core.sdk.keys.StringDecryptor;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;

import java.util.List;

/**
 * 广点通模板信息流：SDK 渲染好的视图放进 App 的容器，展示、点击、关闭交给交互监听。
 */
public class GdtExpressMaterial extends AbstractEmbeddedMaterial {
    /**
     * The SDK view this material shows and, on close, destroys.
     */
    private final NativeExpressADView expressView;

    public GdtExpressMaterial(NativeExpressADView expressView) {
        super(new GdtAdData());
        this.expressView = expressView;
    }

    void notifyShow() {
        // The exposed count rises on SDK exposure, even when no listener is bound yet.
        increaseExposedCount();
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    void notifyClick() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClick();
        }
    }

    void notifyClose() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClose();
        }
        // Detaches first so the destroyed view is not left inside the app's layout.
        if (expressView.getParent() != null) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        expressView.destroy();
    }

    @Override
    public View bindView(View adView, List<View> clickViews, List<View> creativeViews, View closeView,
                         IMaterialInteractionListener interactionListener) {
        // adView must be a ViewGroup; any other view makes this cast throw.
        ViewGroup container = (ViewGroup) adView;
        // A view can have only one parent, so it leaves any earlier container before being added
        // here.
        if (expressView.getParent() != null) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        // Full width; the height follows the rendered template.
        container.addView(expressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Wraps the caller's listener with this material; the notify methods reach it through
        // getInteractionListener.
        setInteractionListener(new InteractionListenerWrapper(this, interactionListener));
        // The container, not the express view, is recorded as the content view.
        setAdContentView(container);
        // Hands back the caller's own view unchanged.
        return adView;
    }

    @Override
    public void bindMediaView(InnerMediaView mediaView, MediaOptions options, VideoListener videoListener) {
        // 模板广告自己渲染
    }

    @Override
    public List<Image> getImageList() {
        // No image list: the template supplies its own creative.
        return null;
    }

    @Override
    public void loadLabel(ImageView labelView, int defaultLabelRes) {
        // 模板里已有标识
    }

    @Override
    public int getMaterialType() {
        return 7;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public String getPlatform() {
        return StringDecryptor.decrypt("");
    }
}
