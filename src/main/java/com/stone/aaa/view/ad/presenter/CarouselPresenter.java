/*
 * Ties the view's turning to the presenter's lifecycle: start adds turning after the base
 * animation step, and stop halts it before the base removes the view.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.CarouselDetailView;

/**
 * Turns to the ad's next image every three seconds while started.
 */
public class CarouselPresenter extends BasicPresenter {

    public CarouselPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new CarouselDetailView(activity, adv, null);
    }

    @Override
    public void start() {
        super.start();
        ((CarouselDetailView) view).startTurning();
    }

    /**
     * Stopping first leaves no turn queued on a view that is about to leave its group.
     */
    @Override
    public void stop() {
        ((CarouselDetailView) view).stopTurning();
        super.stop();
    }
}
