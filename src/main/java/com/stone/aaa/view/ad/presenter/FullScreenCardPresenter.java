/*
 * Picks FullScreenCardDetailView and keeps every other behaviour of BasicPresenter; with no
 * animator, start leaves the card as show placed it, and setSize still writes the view's width and
 * height fields.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.FullScreenCardDetailView;

/**
 * Shows the ad as a card over the whole group (FullScreenCardDetailView).
 */
public class FullScreenCardPresenter extends BasicPresenter {

    public FullScreenCardPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new FullScreenCardDetailView(activity, adv, null);
    }
}
