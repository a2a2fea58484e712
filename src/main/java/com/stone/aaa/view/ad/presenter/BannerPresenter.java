/*
 * Relies on BasicPresenter for show, start, stop and clicks, and only picks the view; since
 * createAnimator stays null, start plays nothing.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.BannerDetailView;

/**
 * Shows the ad as a strip along the bottom (BannerDetailView).
 */
public class BannerPresenter extends BasicPresenter {

    public BannerPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    /**
     * Called from the base constructor, so it may use only its parameters.
     */
    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new BannerDetailView(activity, adv, null);
    }
}
