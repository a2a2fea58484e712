package com.stone.aaa.view.ad.detail;

import android.content.Context;
import android.view.Gravity;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * Full width at the bottom of the container, where a drawer opens.
 */
public class DrawerDetailView extends BasicDetailView {

    public DrawerDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        gravity = Gravity.BOTTOM;
    }
}
