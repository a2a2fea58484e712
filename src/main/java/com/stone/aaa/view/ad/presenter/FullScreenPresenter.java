/*
 * Differs from BasicPresenter only in createView, which runs inside the base constructor before
 * this constructor's own body, so it may use only its parameters and not fields of this class.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.FullScreenDetailView;

/**
 * Shows the ad over the whole group (FullScreenDetailView).
 */
public class FullScreenPresenter extends BasicPresenter {

    public FullScreenPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new FullScreenDetailView(activity, adv, null);
    }
}
