package com.stone.aaa.view.ad.detail;

import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * A raised card over the whole container but its margin.
 */
public class FullScreenCardDetailView extends BasicDetailView {

    public FullScreenCardDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        fill();
        margin = dp(24);
        setElevation(dp(4));
    }
}
