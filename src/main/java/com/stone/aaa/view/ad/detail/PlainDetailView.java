package com.stone.aaa.view.ad.detail;

import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * The image and texts alone: no background and no button.
 */
public class PlainDetailView extends BasicDetailView {

    public PlainDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        setBackground(null);
        button.setVisibility(GONE);
    }
}
