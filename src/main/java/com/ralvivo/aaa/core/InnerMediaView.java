package com.ralvivo.aaa.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 素材视图里放视频的容器，广告源把自己的播放器放进来。
 */
public class InnerMediaView extends FrameLayout {
    public InnerMediaView(Context context) {
        super(context);
    }

    public InnerMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
