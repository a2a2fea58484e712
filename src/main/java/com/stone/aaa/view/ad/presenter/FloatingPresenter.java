/*
 * Reuses FlexDetailView and gives it an animator that never finishes on its own, so the bobbing
 * lasts from start until stop cancels it.
 */
package com.stone.aaa.view.ad.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.utils.ViewUtils;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.FlexDetailView;

/**
 * Keeps the ad bobbing up and down while started, as if it floated.
 */
public class FloatingPresenter extends BasicPresenter {

    public FloatingPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new FlexDetailView(activity, adv, null);
    }

    @Override
    protected Animator createAnimator() {
        // Negative translation moves up: the view rises by the offset ViewUtils.dp gives for 8
        // over one second.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f,
                -ViewUtils.dp(view.getContext(), 8)).setDuration(1000);
        // Infinite repeats in reverse mode alternate rise and fall, one second each, so a full
        // cycle takes two seconds and the animation never ends by itself.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }
}
