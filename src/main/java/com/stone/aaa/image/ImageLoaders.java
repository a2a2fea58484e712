/*
 * Loads one image URL through Glide and reports the drawable or a failure to an
 * IImageLoader.Callback; a single shared instance serves all callers.
 */
package com.stone.aaa.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvivo.aaa.e.common.IImageLoader;

/**
 * 自有广告 SDK 的图片加载：取到图片或失败时回调。
 */
public class ImageLoaders {
    private static final ImageLoaders instance = new ImageLoaders();

    public static ImageLoaders get() {
        return instance;
    }

    public void load(Context context, String url, final IImageLoader.Callback callback) {
        // Glide.with(context) ties the request to that context's lifecycle; the target is not a
        // view, so nothing is shown until the callback sets it.
        Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Glide's error drawable is dropped; the callback gets only an
                // IllegalStateException.
                callback.onException(new IllegalStateException("image load failed"));
            }
        });
    }
}
