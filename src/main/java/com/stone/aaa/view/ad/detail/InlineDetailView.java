package com.stone.aaa.view.ad.detail;

import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * A row in the content's flow: the image left of the texts.
 */
public class InlineDetailView extends BasicDetailView {

    public InlineDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        setRow(dp(96));
    }
}
