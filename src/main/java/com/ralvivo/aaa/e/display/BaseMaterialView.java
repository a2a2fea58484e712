/*
 * A FrameLayout that inflates its subclass's layout into itself during construction and then finds
 * the standard ad views in it by id. Every getter does a fresh findViewById, so a view missing
 * from the layout comes back null and callers must check for it. The view serves as its own
 * IMaterialView root and IMediaView.
 */
package com.ralvivo.aaa.e.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.e.core.R;

/**
 * 素材视图的基类：载入 {@link #getLayoutId()}，RenderUtils 填写其中的 adv_* 视图（都可省略）：
 * adv_title_view、adv_desc_view、adv_icon_view、adv_image_view、adv_media_view（InnerMediaView）、
 * adv_label_view、adv_action_view、adv_close_view。
 */
public abstract class BaseMaterialView extends FrameLayout implements IMaterialView, IMediaView {

    public BaseMaterialView(Context context) {
        this(context, null);
    }

    public BaseMaterialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMaterialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getLayoutId is called from the constructor before subclass fields are initialized, so it
        // must return a constant and not depend on instance state.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    public abstract int getLayoutId();

    public View getCloseView() {
        // RenderUtils passes this to bindView as the close view, so null here means no close view
        // is bound.
        return findViewById(R.id.adv_close_view);
    }

    @Override
    public View getRoot() {
        return this;
    }

    public IMediaView getMediaView() {
        return this;
    }

    @Override
    public ImageView getLabelView() {
        return getImageView();
    }

    public TextView getTitleView() {
        return findViewById(R.id.adv_title_view);
    }

    public TextView getDescView() {
        return findViewById(R.id.adv_desc_view);
    }

    public ImageView getIconView() {
        return findViewById(R.id.adv_icon_view);
    }

    public ImageView getImageView() {
        return findViewById(R.id.adv_image_view);
    }

    public InnerMediaView getVideoView() {
        return findViewById(R.id.adv_media_view);
    }

    public ImageView getAdLabelView() {
        return findViewById(R.id.adv_label_view);
    }

    public TextView getActionView() {
        return findViewById(R.id.adv_action_view);
    }

    public TextView getActionButton() {
        return getActionView();
    }
}
