/*
 * Swaps the base image area for a ViewAnimator with one image per URL and advances it through a
 * Runnable that reposts itself on this view's queue. startTurning and stopTurning share that
 * Runnable, so at most one turn is pending at a time.
 */
package com.stone.aaa.view.ad.detail;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * Shows the images one at a time, turning to the next every three seconds while it turns.
 */
public class CarouselDetailView extends BasicDetailView {
    public static final long INTERVAL_MS = 3000;
    public final ViewAnimator carousel;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            carousel.showNext();
            postDelayed(this, INTERVAL_MS);
        }
    };

    public CarouselDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        carousel = new ViewAnimator(context);
        for (String url : imageUrls) {
            carousel.addView(image(url, dp(180)));
        }
        images.removeAllViews();
        images.addView(carousel);
    }

    public void startTurning() {
        // Removing first means a second start, say from adjustLayout and then a presenter,
        // restarts the three-second wait instead of queueing a second chain that would turn twice
        // as fast.
        stopTurning();
        postDelayed(next, INTERVAL_MS);
    }

    public void stopTurning() {
        removeCallbacks(next);
    }

    @Override
    public void adjustLayout(FrameLayout container) {
        super.adjustLayout(container);
        startTurning();
    }
}
