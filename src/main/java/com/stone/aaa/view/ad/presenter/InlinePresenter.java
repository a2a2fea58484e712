/*
 * Supplies an InlineDetailView to BasicPresenter and nothing else; show, start, stop, sizing, mode
 * and button text all go through the base code to that view.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.InlineDetailView;

/**
 * Shows the ad as a row in the content (InlineDetailView).
 */
public class InlinePresenter extends BasicPresenter {

    public InlinePresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new InlineDetailView(activity, adv, null);
    }
}
