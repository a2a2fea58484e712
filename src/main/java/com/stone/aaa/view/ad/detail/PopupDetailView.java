package com.stone.aaa.view.ad.detail;

import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * A raised view in the middle of the container.
 */
public class PopupDetailView extends BasicDetailView {

    public PopupDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        width = dp(280);
        setElevation(dp(8));
    }
}
