/*
 * Stand-in for com.bumptech.glide.request.b.g, an old Glide's SimpleTarget under its ProGuard
 * name: a target of a fixed size that gets the loaded resource or the failure (see glide.i).
 */
package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.a.c;

public abstract class g<Z> {
    public final int width;
    public final int height;

    public g(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void a(Z resource, c<? super Z> animation);

    public void a(Exception e, Drawable errorDrawable) {
    }
}
