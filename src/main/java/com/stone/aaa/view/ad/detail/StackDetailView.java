package com.stone.aaa.view.ad.detail;

import android.content.Context;
import android.widget.FrameLayout;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * The images stacked like cards, each one a step lower and further in than the one under it.
 */
public class StackDetailView extends BasicDetailView {

    public StackDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        images.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(160));
            params.setMargins(i * dp(8), i * dp(8), 0, 0);
            images.addView(image(imageUrls.get(i), dp(160)), params);
        }
    }
}
