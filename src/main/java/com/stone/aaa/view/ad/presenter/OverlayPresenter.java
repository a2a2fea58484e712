/*
 * Uses OverlayDetailView in place of the base view; that view sets night mode in its constructor,
 * and a later setMode call through this presenter replaces it.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.OverlayDetailView;

/**
 * Shows the ad on a dim layer over the group (OverlayDetailView).
 */
public class OverlayPresenter extends BasicPresenter {

    public OverlayPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new OverlayDetailView(activity, adv, null);
    }
}
