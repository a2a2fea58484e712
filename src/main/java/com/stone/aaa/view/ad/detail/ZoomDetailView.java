package com.stone.aaa.view.ad.detail;

import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * The basic detail; ZoomPresenter zooms it in.
 */
public class ZoomDetailView extends BasicDetailView {

    public ZoomDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
    }
}
