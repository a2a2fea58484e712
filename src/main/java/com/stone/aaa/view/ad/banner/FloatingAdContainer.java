/*
 * Pairs a FloatingPresenter with a FlexDetailView and keeps the base defaults for layout and full
 * screen.
 */
package com.stone.aaa.view.ad.banner;

import android.app.Activity;
import android.content.Context;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.AdPresenter;
import com.stone.aaa.view.ad.DetailView;
import com.stone.aaa.view.ad.presenter.FloatingPresenter;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.FlexDetailView;

public class FloatingAdContainer extends AdContainer {
    @Override
    protected AdPresenter createPresenter(Activity activity, AbsAdvEntity adv, AdCallback listener) {
        // Built anew on every show call from that call's activity, ad and callback.
        return new FloatingPresenter(activity, adv, listener);
    }

    @Override
    protected DetailView createDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        // The detail view here is FlexDetailView, not a Floating-named class, and showDetail lays
        // it out and labels it.
        return new FlexDetailView(context, adv, type);
    }
}
