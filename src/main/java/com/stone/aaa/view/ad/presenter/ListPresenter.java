/*
 * Picks ListDetailView for BasicPresenter; the base sets one click listener on the view and its
 * button, so a tap on either reports onAdClick when a callback was given.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.ListDetailView;

/**
 * Shows the ad's images one under another (ListDetailView).
 */
public class ListPresenter extends BasicPresenter {

    public ListPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new ListDetailView(activity, adv, null);
    }
}
