/*
 * Stand-in for com.bumptech.glide.request.a.c, an old Glide's GlideAnimation under its ProGuard
 * name (see glide.i); nothing calls into it.
 */
package com.bumptech.glide.request.a;

public interface c<R> {
}
