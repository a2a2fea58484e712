/*
 * Moves the view along X from one group width away to its laid-out place over 500 ms.
 */
package com.stone.aaa.view.ad.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.SlideDetailView;

/**
 * Slides the ad in from the end edge of the group when started.
 */
public class SlidePresenter extends BasicPresenter {

    public SlidePresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new SlideDetailView(activity, adv, null);
    }

    @Override
    protected Animator createAnimator() {
        // Positive translation is rightward whatever the layout direction; for a 1080 px group the
        // view starts 1080 px to the right and reaches 0, while a group not yet laid out gives
        // width 0 and no slide.
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, parent().getWidth(), 0f).setDuration(500);
    }
}
