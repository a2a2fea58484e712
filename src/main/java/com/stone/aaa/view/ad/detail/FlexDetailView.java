package com.stone.aaa.view.ad.detail;

import android.content.Context;
import android.view.Gravity;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * A narrow raised view at the end edge, centred vertically, that floats over the content.
 */
public class FlexDetailView extends BasicDetailView {

    public FlexDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        width = dp(160);
        gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        margin = dp(8);
        setElevation(dp(6));
    }
}
