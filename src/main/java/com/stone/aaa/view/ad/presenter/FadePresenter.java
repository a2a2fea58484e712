/*
 * Fades by animating alpha alone; stop cancels the animator and removes the view, so a later show
 * and start fade in again from 0.
 */
package com.stone.aaa.view.ad.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.FadeDetailView;

/**
 * Fades the ad in over half a second when started.
 */
public class FadePresenter extends BasicPresenter {

    public FadePresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new FadeDetailView(activity, adv, null);
    }

    @Override
    protected Animator createAnimator() {
        // Until start runs, the view keeps whatever alpha it already had.
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(500);
    }
}
