package com.stone.aaa.view.ad.detail;

import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * Takes the whole container; the image fills what the texts leave.
 */
public class FullScreenDetailView extends BasicDetailView {

    public FullScreenDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        fill();
    }
}
