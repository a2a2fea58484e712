/*
 * Only the view differs from BasicPresenter: createView returns a CardDetailView, so the ad
 * appears without an animation and reports show, click and close through the base class.
 */
package com.stone.aaa.view.ad.presenter;

import android.app.Activity;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;
import com.stone.aaa.view.ad.detail.CardDetailView;

/**
 * Shows the ad as a raised card (CardDetailView).
 */
public class CardPresenter extends BasicPresenter {

    public CardPresenter(Activity activity, AbsAdvEntity adv, AdCallback callback) {
        super(activity, adv, callback);
    }

    @Override
    protected BasicDetailView createView(Activity activity, AbsAdvEntity adv) {
        return new CardDetailView(activity, adv, null);
    }
}
