/*
 * Wraps Glide requests that put an image from a URL or a resource id into an ImageView, optionally
 * with a placeholder or a circle crop, or that hand a decoded Bitmap to a listener. Every method
 * starts from Glide.with(context), so each request is tied to that context, and the loadImage
 * overloads only forward to load.
 */
package com.soldetec.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide loads of URLs and resources into plain ImageViews.
 */
public class ImageLoader2 {

    public static void load(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, ImageView view, String url, int placeholder) {
        // The same drawable shows while the image loads and stays in place if the load fails.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }

    public static void load(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadRound(Context context, ImageView view, String url, int placeholder) {
        // circleCropTransform crops the image to a circle; the placeholder and error drawable work
        // as in load.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(view);
    }

    public static void loadGif(Context context, ImageView view, int resId) {
        // Sends the same request as load with a resource id; no GIF-specific option is set here.
        Glide.with(context).load(resId).into(view);
    }

    public static void loadImage(Context context, String url, final BitmapLoadListener listener) {
        // Loads into a SimpleTarget instead of a view, so the Bitmap reaches only the listener; a
        // null listener makes both outcomes silent.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadFinish(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFail();
                }
            }
        });
    }
}
