/*
 * Grows the view on both axes together from scale 0, where it cannot be seen, to full size in 300
 * ms.
 */
package com.stone.aaa.view.ad.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.PopupDetailView;

/**
 * Pops the ad up from nothing, a little past its size and back, when started.
 */
public class PopupPresenter extends BasicPresenter {

    public PopupPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new PopupDetailView(activity, adv, null);
    }

    @Override
    protected Animator createAnimator() {
        // Scaling is about the view's pivot, its centre by default, so it grows outward from the
        // middle.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)).setDuration(300);
        // OvershootInterpolator carries the scale past 1 near the end and settles it back to
        // exactly 1, which gives the pop; without it the growth would stop at full size with no
        // bounce.
        animator.setInterpolator(new OvershootInterpolator());
        return animator;
    }
}
