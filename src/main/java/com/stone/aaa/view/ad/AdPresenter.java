package com.stone.aaa.view.ad;

import android.view.ViewGroup;

/**
 * Shows one ad in a ViewGroup: show adds it, start plays its motion, stop removes it.
 */
public interface AdPresenter {
    int MODE_DAY = 0;
    int MODE_NIGHT = 1;

    void start();

    void show(ViewGroup viewGroup);

    void stop();

    void setSize(int width, int height);

    void hideDetail();

    void setMode(int mode);

    void setButtonText(String text);
}
