/*
 * Chooses PlainDetailView for BasicPresenter; the base still sets the click listener on the button
 * that view hides, so clicks come in through the view itself.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.PlainDetailView;

/**
 * Shows the ad's image and texts alone (PlainDetailView).
 */
public class PlainPresenter extends BasicPresenter {

    public PlainPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new PlainDetailView(activity, adv, null);
    }
}
