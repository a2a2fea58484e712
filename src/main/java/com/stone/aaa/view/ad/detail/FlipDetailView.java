package com.stone.aaa.view.ad.detail;

import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * The basic detail; FlipPresenter flips it in.
 */
public class FlipDetailView extends BasicDetailView {

    public FlipDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
    }
}
