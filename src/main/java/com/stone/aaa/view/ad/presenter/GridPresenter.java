/*
 * Hands BasicPresenter a GridDetailView; because createAnimator is not overridden, the images
 * appear at once on show, and hideDetail hides the view's detail as it does for any other style.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.GridDetailView;

/**
 * Shows the ad's images in a grid (GridDetailView).
 */
public class GridPresenter extends BasicPresenter {

    public GridPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new GridDetailView(activity, adv, null);
    }
}
