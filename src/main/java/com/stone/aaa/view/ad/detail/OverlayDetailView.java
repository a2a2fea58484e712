package com.stone.aaa.view.ad.detail;

import android.content.Context;
import android.view.Gravity;

import com.ralvivo.aaa.e.core.R;
import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdPresenter;

/**
 * Covers the container with a dim layer, the ad centred on it in light text.
 */
public class OverlayDetailView extends BasicDetailView {

    public OverlayDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        setMode(AdPresenter.MODE_NIGHT);
        setBackgroundResource(R.color.stone_overlay);
        width = height = LayoutParams.MATCH_PARENT;
        setGravity(Gravity.CENTER);
    }
}
