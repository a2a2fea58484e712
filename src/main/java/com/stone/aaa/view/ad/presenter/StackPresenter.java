/*
 * Picks StackDetailView for BasicPresenter and adds nothing; the stacked offsets belong to the
 * view, and the base class handles show, start, stop and callbacks with no animation.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.StackDetailView;

/**
 * Shows the ad's images stacked like cards (StackDetailView).
 */
public class StackPresenter extends BasicPresenter {

    public StackPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new StackDetailView(activity, adv, null);
    }
}
