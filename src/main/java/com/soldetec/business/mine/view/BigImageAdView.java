/*
 * Material view for a big image ad on the mine page; its only behaviour is handing its layout
 * resource id to BaseMaterialView.
 */
package com.soldetec.business.mine.view;

import android.content.Context;

import com.soldetec.kuailejibu.R;
import com.ralvivo.aaa.e.display.BaseMaterialView;

public class BigImageAdView extends BaseMaterialView {

    public BigImageAdView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.minepage_item_big_image_ad;
    }
}
