/*
 * Stand-in for com.bumptech.glide.i, a ProGuard name of an old Glide build that no artifact has:
 * the request chain i.b(context).a(url).h().a(target) (with, load, asBitmap, into). It hands on to
 * the served Glide 4.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.b.g;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class i {
    private final Context context;
    private String url;

    private i(Context context) {
        this.context = context;
    }

    public static i b(Context context) {
        return new i(context);
    }

    public i a(String url) {
        this.url = url;
        return this;
    }

    public i h() {
        return this;
    }

    public void a(final g<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>(target.width, target.height) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                target.a(resource, null);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                target.a(new Exception("image not loaded: " + url), errorDrawable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
