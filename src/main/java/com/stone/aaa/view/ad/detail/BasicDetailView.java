package com.stone.aaa.view.ad.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivo.aaa.e.core.R;
import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.utils.ViewUtils;
import com.stone.aaa.view.ad.AdPresenter;
import com.stone.aaa.view.ad.DetailView;

import java.util.Collections;
import java.util.List;

/**
 * An ad's image above its title, with the description and button below: the view that the
 * presenters show and the base of every detail view. Subclasses arrange it: size, gravity and
 * margin in the container, and how the images are laid out.
 */
public class BasicDetailView extends LinearLayout implements DetailView {
    public final FrameLayout images;
    public final View texts;
    public final View detail;
    public final TextView title;
    public final TextView desc;
    public final Button button;
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int gravity = Gravity.CENTER;
    public int margin;
    protected final List<String> imageUrls;
    /**
     * The detail view shown before this one; adjustLayout takes it out of the container.
     */
    private final BasicDetailView type;

    public BasicDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context);
        this.type = type;
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.stone_ad_bg);
        inflate(context, R.layout.stone_ad_view, this);
        images = (FrameLayout) findViewById(R.id.stone_ad_images);
        texts = findViewById(R.id.stone_ad_texts);
        detail = findViewById(R.id.stone_ad_detail);
        title = (TextView) findViewById(R.id.stone_ad_title);
        desc = (TextView) findViewById(R.id.stone_ad_desc);
        button = (Button) findViewById(R.id.stone_ad_button);
        title.setText(adv.getTitle());
        desc.setText(adv.getDesc());
        button.setText(adv.getButtonText());
        imageUrls = adv.getImageUrls() != null ? adv.getImageUrls() : Collections.<String>emptyList();
        if (!imageUrls.isEmpty()) {
            images.addView(image(imageUrls.get(0), dp(180)));
        }
    }

    public ImageView image(String url, int height) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ViewUtils.loadImage(image, url);
        return image;
    }

    protected int dp(float dp) {
        return ViewUtils.dp(getContext(), dp);
    }

    /**
     * Lays the images out left of the texts, imageWidth wide.
     */
    protected void setRow(int imageWidth) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        images.setLayoutParams(new LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        texts.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Takes the whole container, the images getting the room that the texts leave.
     */
    protected void fill() {
        width = height = ViewGroup.LayoutParams.MATCH_PARENT;
        images.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        for (int i = 0; i < images.getChildCount(); i++) {
            images.getChildAt(i).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Adds this view to the group with its size, gravity and margin.
     */
    public void place(ViewGroup group) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        params.setMargins(margin, margin, margin, margin);
        group.addView(this, params);
    }

    @Override
    public void adjustLayout(FrameLayout container) {
        if (type != null) {
            container.removeView(type);
        }
        place(container);
    }

    @Override
    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setMode(int mode) {
        boolean night = mode == AdPresenter.MODE_NIGHT;
        setBackgroundResource(night ? R.drawable.stone_ad_bg_night : R.drawable.stone_ad_bg);
        int color = getResources().getColor(night ? R.color.stone_ad_text_night : R.color.stone_ad_text);
        title.setTextColor(color);
        desc.setTextColor(color);
    }
}
