// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves: the view
// that shows a feed ad's picture.
package com.qsmy.walkmonkey.api;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(final XAdNativeResponse ad) {
        removeAllViews();
        addView(AdPlaceholder.view(getContext(), ad.getTitle(), () -> ad.handleClick(this, false)));
    }
}
