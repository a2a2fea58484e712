package com.stone.aaa.view.ad.detail;

import android.content.Context;
import android.view.Gravity;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * A strip along the bottom: the icon left of the title, description and button.
 */
public class BannerDetailView extends BasicDetailView {

    public BannerDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        setRow(dp(48));
        images.removeAllViews();
        images.addView(image(adv.getIconUrl(), dp(48)));
        gravity = Gravity.BOTTOM;
    }
}
