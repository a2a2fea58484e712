/*
 * Builds a CornerDetailView in the base constructor through createView; everything after that,
 * including click reporting on both the view and its button, is BasicPresenter's behaviour
 * unchanged.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.CornerDetailView;

/**
 * Shows the ad small in the bottom end corner (CornerDetailView).
 */
public class CornerPresenter extends BasicPresenter {

    public CornerPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new CornerDetailView(activity, adv, null);
    }
}
