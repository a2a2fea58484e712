package com.stone.aaa.view.ad.detail;

import android.content.Context;
import android.view.Gravity;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * A small view in the bottom end corner: a low image and the title, without the detail.
 */
public class CornerDetailView extends BasicDetailView {

    public CornerDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        width = dp(120);
        gravity = Gravity.BOTTOM | Gravity.END;
        margin = dp(8);
        if (images.getChildCount() > 0) {
            images.getChildAt(0).getLayoutParams().height = dp(80);
        }
        detail.setVisibility(GONE);
    }
}
