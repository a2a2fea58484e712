package com.soldetec.lib.common.image;

import android.graphics.Bitmap;

/**
 * The result of ImageLoader2.loadImage for a bitmap.
 */
public interface BitmapLoadListener {
    void onLoadFinish(Bitmap bitmap);

    void onLoadFail();
}
