// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves: the view
// that plays a feed ad's video, here a still block with no progress bar or sound.
package com.qsmy.walkmonkey.api;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class XNativeView extends FrameLayout {
    private NativeResponse item;

    public XNativeView(Context context) {
        super(context);
    }

    public void setShowProgress(boolean show) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressHeightInDp(int height) {
    }

    public void setVideoMute(boolean mute) {
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    public void render() {
        removeAllViews();
        final NativeResponse ad = item;
        addView(AdPlaceholder.view(getContext(), ad.getTitle(), () -> ad.handleClick(this, false)));
    }
}
