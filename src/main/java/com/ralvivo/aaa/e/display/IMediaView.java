/*
 * Implemented by BaseMaterialView, whose getLabelView returns its adv_image_view.
 */
package com.ralvivo.aaa.e.display;

import android.widget.ImageView;

/**
 * 素材视图的媒体区：广告源可把自己的图片放进 label 视图。
 */
public interface IMediaView {
    ImageView getLabelView();
}
