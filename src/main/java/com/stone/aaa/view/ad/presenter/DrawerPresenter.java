/*
 * The drawer motion is a single Y translation; the view and its bottom gravity come from
 * DrawerDetailView.
 */
package com.stone.aaa.view.ad.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.DrawerDetailView;

/**
 * Slides the ad up from below the group's bottom edge when started, as a drawer opens.
 */
public class DrawerPresenter extends BasicPresenter {

    public DrawerPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new DrawerDetailView(activity, adv, null);
    }

    @Override
    protected Animator createAnimator() {
        // parent() is not null here because start builds the animator only once the view has a
        // parent; for a 1200 px group the view starts 1200 px down and rises to 0 in 500 ms, while
        // an unlaid-out group has height 0 and the view just appears.
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, parent().getHeight(), 0f).setDuration(500);
    }
}
