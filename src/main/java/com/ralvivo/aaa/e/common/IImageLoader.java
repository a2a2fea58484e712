/*
 * Holds only a nested callback that receives either the loaded Drawable or the load's Exception.
 */
package com.ralvivo.aaa.e.common;

import android.graphics.drawable.Drawable;

public interface IImageLoader {
    interface Callback {
        void onResourceReady(Drawable drawable);

        void onException(Exception e);
    }
}
