package com.stone.aaa.view.ad.presenter;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.AdPresenter;
import com.stone.aaa.view.ad.detail.BasicDetailView;

/**
 * Shows the ad in the detail view that createView builds: show adds it to the group and reports
 * onAdShow, start plays the animation that createAnimator gives, stop removes it and reports
 * onAdClose. A click on the ad or its button reports onAdClick.
 */
public class BasicPresenter implements AdPresenter {
    protected final BasicDetailView view;
    private final AdCallback callback;
    private Animator animator;

    public BasicPresenter(Activity activity, AbsAdvEntity adv, final AdCallback callback) {
        this.callback = callback;
        view = createView(activity, adv);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAdClick();
                }
            }
        };
        view.setOnClickListener(click);
        view.button.setOnClickListener(click);
    }

    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new BasicDetailView(activity, adv, null);
    }

    /**
     * The animation that start plays; null for none.
     */
    protected Animator createAnimator() {
        return null;
    }

    protected View parent() {
        return (View) view.getParent();
    }

    @Override
    public void show(ViewGroup viewGroup) {
        view.place(viewGroup);
        if (callback != null) {
            callback.onAdShow();
        }
    }

    /**
     * Does nothing before show, or while the animation is already on.
     */
    @Override
    public void start() {
        if (animator == null && view.getParent() != null) {
            animator = createAnimator();
            if (animator != null) {
                animator.start();
            }
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
            if (callback != null) {
                callback.onAdClose();
            }
        }
    }

    @Override
    public void setSize(int width, int height) {
        view.width = width;
        view.height = height;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    @Override
    public void hideDetail() {
        view.detail.setVisibility(View.GONE);
    }

    @Override
    public void setMode(int mode) {
        view.setMode(mode);
    }

    @Override
    public void setButtonText(String text) {
        view.setButtonText(text);
    }
}
