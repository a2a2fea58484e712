package com.stone.aaa.view.ad;

import android.widget.FrameLayout;

/**
 * A detail view of an ad, laid out in the container that adjustLayout gets.
 */
public interface DetailView {
    void adjustLayout(FrameLayout container);

    void setButtonText(String text);
}
