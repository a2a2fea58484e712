/*
 * Rotates about the X axis from 90 degrees, where the view is edge-on and unseen, down to 0 over
 * half a second.
 */
package com.stone.aaa.view.ad.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.FlipDetailView;

/**
 * Flips the ad in about its horizontal axis when started.
 */
public class FlipPresenter extends BasicPresenter {

    public FlipPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new FlipDetailView(activity, adv, null);
    }

    @Override
    protected Animator createAnimator() {
        // Rotation is about the view's pivot, its centre by default, so the view turns on a line
        // through its middle.
        return ObjectAnimator.ofFloat(view, View.ROTATION_X, 90f, 0f).setDuration(500);
    }
}
