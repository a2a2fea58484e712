/*
 * Pairs the generic BasicPresenter with a TopAlignedDetailView, and overrides adjustLayout to pin
 * the given container to the top of its parent with a fixed top margin.
 */
package com.stone.aaa.view.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.utils.IDensityUtils;
import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.AdPresenter;
import com.stone.aaa.view.ad.DetailView;
import com.stone.aaa.view.ad.presenter.BasicPresenter;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.TopAlignedDetailView;

public class TopAlignedAdContainer extends AdContainer {

    @Override
    protected AdPresenter createPresenter(Activity activity, AbsAdvEntity adv, AdCallback listener) {
        // Uses BasicPresenter rather than a presenter named after this container.
        return new BasicPresenter(activity, adv, listener);
    }

    @Override
    protected DetailView createDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        return new TopAlignedDetailView(context, adv, type);
    }

    @Override
    public void adjustLayout(FrameLayout container) {
        // The cast requires the container's parent to be a RelativeLayout; any other parent's
        // layout params fail here with a ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The 192 dp margin is converted to pixels with the shared core context rather than the
        // container's own context.
        params.topMargin = CM.use(IDensityUtils.class).dp2px(CoreShadow.getInstance().getContext(), 192.0F);
        // The params are set back on the container so that the new rule and margin take effect.
        container.setLayoutParams(params);
    }
}
