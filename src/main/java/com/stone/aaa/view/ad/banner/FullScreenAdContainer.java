/*
 * Pairs a FullScreenPresenter with a FullScreenDetailView and reports itself as full screen,
 * unlike the base container.
 */
package com.stone.aaa.view.ad.banner;

import android.app.Activity;
import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.AdPresenter;
import com.stone.aaa.view.ad.DetailView;
import com.stone.aaa.view.ad.presenter.FullScreenPresenter;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.FullScreenDetailView;

public class FullScreenAdContainer extends AdContainer {
    @Override
    protected AdPresenter createPresenter(Activity activity, AbsAdvEntity adv, AdCallback listener) {
        // Built anew on every show call from that call's activity, ad and callback.
        return new FullScreenPresenter(activity, adv, listener);
    }

    @Override
    protected DetailView createDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        // Used by showDetail, which then lays it out and sets its button text.
        return new FullScreenDetailView(context, adv, type);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
