/*
 * Plain mutable holder read by RenderUtils.render.
 */
package com.ralvivo.aaa.e.display;

import android.app.Dialog;
import android.content.Context;

/**
 * 渲染参数。
 */
public class MaterialViewSpec {
    /**
     * When null, render falls back to the material view's own Context.
     */
    public Context context;
    /**
     * 素材展示在对话框里时的对话框。
     */
    public Dialog dialog;
    /**
     * 1：圆角的广告标识。
     */
    public int labelStyle;
    /**
     * 可以展示的样式（QAZConstants.FEED_STYLE_*），空数组表示不限。
     */
    public int[] mSupportStyles;
    /**
     * Corner radius of the main image in dp; 0 or less leaves the corners square.
     */
    public float radiusDp;
    /**
     * 0：图片铺满宽度，1：居中裁剪。
     */
    public int scaleType;
}
