package com.stone.aaa.view.ad.detail;

import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * The basic detail; FadePresenter fades it in.
 */
public class FadeDetailView extends BasicDetailView {

    public FadeDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
    }
}
