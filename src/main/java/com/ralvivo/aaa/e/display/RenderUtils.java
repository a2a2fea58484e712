/*
 * render fills a BaseMaterialView from an IEmbeddedMaterial in a fixed order. It attaches the
 * material to a dialog or Activity, sets the text and icon, chooses video or image for the main
 * area, loads the ad label, and binds clicks and close through the material last. The helpers skip
 * any view the layout lacks and any empty URL. Images load through Glide, with an optional rounded
 * outline.
 */
package com.ralvivo.aaa.e.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.core.R;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 把信息流素材渲染到素材视图上：文字、图标、大图或视频、广告标识，并把点击与关闭交给素材。
 */
public class RenderUtils {

    public static void render(IMaterialView view, IEmbeddedMaterial material, MaterialViewSpec spec,
                              IMaterialInteractionListener listener) {
        // Only BaseMaterialView is handled, since the views are found through its id getters; any
        // other view, or a null material, renders nothing.
        if (!(view instanceof BaseMaterialView) || material == null) {
            return;
        }
        BaseMaterialView materialView = (BaseMaterialView) view;
        Context context = spec.context != null ? spec.context : materialView.getContext();
        // A dialog takes precedence over an Activity; a Context that is not an Activity, with no
        // dialog set, attaches nothing.
        if (spec.dialog != null) {
            material.attach(spec.dialog);
        } else if (context instanceof Activity) {
            material.attach((Activity) context);
        }

        setText(materialView.getTitleView(), material.getTitle());
        setText(materialView.getDescView(), material.getDesc());
        TextView actionView = materialView.getActionView();
        // Text already set by the layout is kept; the default label depends on whether the
        // material is a download.
        if (actionView != null && TextUtils.isEmpty(actionView.getText())) {
            actionView.setText(material.isDownload() ? "立即下载" : "查看详情");
        }
        loadImage(materialView.getIconView(), material.getIconUrl(), 0);

        ImageView imageView = materialView.getImageView();
        InnerMediaView mediaView = materialView.getVideoView();
        // Video needs all three: a video material, the video style allowed by the spec, and a
        // media view in the layout. Otherwise the image path runs, even for a video material.
        boolean video = material.getImageMode() == QAZConstants.MATERIAL_VIDEO
                && supports(spec.mSupportStyles, QAZConstants.FEED_STYLE_VIDEO) && mediaView != null;
        if (video) {
            mediaView.setVisibility(View.VISIBLE);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            material.bindMediaView(mediaView, new MediaOptions(), null);
        } else {
            if (mediaView != null) {
                mediaView.setVisibility(View.GONE);
            }
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(spec.scaleType == 0 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
                List<Image> images = material.getImageList();
                // Only the first image is shown; a null or empty list leaves the image view
                // unloaded.
                loadImage(imageView, images != null && !images.isEmpty() ? images.get(0).getUrl() : null, spec.radiusDp);
            }
        }

        ImageView labelView = materialView.getAdLabelView();
        if (labelView != null) {
            material.loadLabel(labelView, R.drawable.xyz_adv_label);
        }

        List<View> clickViews = new ArrayList<>();
        clickViews.add(materialView);
        List<View> creativeViews = new ArrayList<>();
        if (actionView != null) {
            creativeViews.add(actionView);
        }
        // Binding runs after all content is set; the whole material view is the click area, and
        // the action view, when present, is the only creative view.
        material.bindView(materialView, clickViews, creativeViews, materialView.getCloseView(), listener);
    }

    private static boolean supports(int[] styles, int style) {
        // Null or empty means every style is allowed. Example: a list holding only the video style
        // returns true for video and false for any other style.
        if (styles == null || styles.length == 0) {
            return true;
        }
        for (int s : styles) {
            if (s == style) {
                return true;
            }
        }
        return false;
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private static void loadImage(ImageView view, String url, float radiusDp) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (radiusDp > 0) {
            // Converts dp to pixels with the view's metrics; 8 dp at density 3 gives a 24 px
            // corner radius.
            final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                    view.getResources().getDisplayMetrics());
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    // Width and height are read when the outline is computed, so the rounding
                    // follows the view's laid-out size.
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        }
        // Glide failures, such as one for a destroyed Activity context, are swallowed and leave
        // the view without an image.
        try {
            Glide.with(view.getContext()).load(url).into(view);
        } catch (Exception ignore) {
        }
    }
}
