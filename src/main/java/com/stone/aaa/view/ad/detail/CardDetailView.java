package com.stone.aaa.view.ad.detail;

import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * A raised card with a margin around it.
 */
public class CardDetailView extends BasicDetailView {

    public CardDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        margin = dp(12);
        setElevation(dp(4));
    }
}
