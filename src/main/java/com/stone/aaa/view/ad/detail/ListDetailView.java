/*
 * Builds a vertical LinearLayout with one image per URL, in imageUrls order, and puts it in place
 * of whatever the images container held.
 */
package com.stone.aaa.view.ad.detail;

import android.content.Context;
import android.widget.LinearLayout;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * Every image, one under another.
 */
public class ListDetailView extends BasicDetailView {

    public ListDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        for (String url : imageUrls) {
            list.addView(image(url, dp(120)));
        }
        images.removeAllViews();
        images.addView(list);
    }
}
