/*
 * Scales both axes together from 0.5 to 1 over 500 ms, so the view is already visible at half size
 * when the animation begins.
 */
package com.stone.aaa.view.ad.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.ZoomDetailView;

/**
 * Zooms the ad in from half its size when started.
 */
public class ZoomPresenter extends BasicPresenter {

    public ZoomPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new ZoomDetailView(activity, adv, null);
    }

    @Override
    protected Animator createAnimator() {
        // Both holders sit in one ObjectAnimator, so the axes stay in step; scaling is about the
        // view's pivot, its centre by default, and a cancel from stop leaves the scale where it
        // was before the view is removed.
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1f)).setDuration(500);
    }
}
