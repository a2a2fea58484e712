package com.stone.aaa.view.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.detail.BasicDetailView;

/**
 * An ad container: shows an ad in a ViewGroup through its presenter and, on request, a detail
 * view of it in a FrameLayout.
 */
public interface AdController {
    void start();

    void show(Activity activity, ViewGroup viewGroup, AbsAdvEntity adv, AdCallback listener);

    void stop();

    void setSize(int width, int height);

    void showDetail(FrameLayout container, AbsAdvEntity adv, BasicDetailView type);

    void setMode(int mode);

    void setButtonText(String text);

    void adjustLayout(FrameLayout container);

    boolean isFullScreen();
}
