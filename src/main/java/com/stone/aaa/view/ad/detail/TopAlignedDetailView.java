/*
 * Only moves the gravity field to the top; assigning it after super has run overrides whatever the
 * base constructor set.
 */
package com.stone.aaa.view.ad.detail;

import android.content.Context;
import android.view.Gravity;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * Sits at the top of its container.
 */
public class TopAlignedDetailView extends BasicDetailView {

    public TopAlignedDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        gravity = Gravity.TOP;
    }
}
