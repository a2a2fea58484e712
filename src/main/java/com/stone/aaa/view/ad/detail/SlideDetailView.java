package com.stone.aaa.view.ad.detail;

import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * The basic detail; SlidePresenter slides it in.
 */
public class SlideDetailView extends BasicDetailView {

    public SlideDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
    }
}
