/*
 * Points a Fresco SimpleDraweeView at a resource id. Each public loader ends in load(view, resId,
 * loopCount, callback), which builds a controller with auto-played animations and reports success
 * or failure through Callback. loadAnimation wraps a LoadCallback in a Callback, so its onFinish
 * and onFailed follow the same path. The Context argument of load and loadResource is not read.
 */
package com.soldetec.lib.common.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Loads the app's own image resources into Fresco views and reports the result.
 */
public class ImageLoader {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    public interface LoadCallback {
        /** The image is shown and its animation, if any, has started. */
        void onFinish();

        void onFailed();
    }

    public static void load(Context context, SimpleDraweeView view, int resId) {
        // No callback is passed, so the result is not reported.
        load(view, resId, 0, null);
    }

    public static void loadResource(Context context, SimpleDraweeView view, int resId) {
        load(view, resId, 0, null);
    }

    /**
     * Animated images play on their own; loopCount is kept for the callers' form.
     */
    public static void load(SimpleDraweeView view, int resId, int loopCount, final Callback callback) {
        // A null view does nothing, and no callback fires.
        if (view == null) {
            return;
        }
        // The resource id becomes a res: URI that Fresco's pipeline can decode.
        Uri uri = UriUtil.getUriForResourceId(resId);
        // Passing the old controller lets Fresco reuse it when the view is loaded again.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                })
                .build());
    }

    public static void loadAnimation(SimpleDraweeView view, int resId, int loopCount, final LoadCallback callback) {
        // A null LoadCallback passes null on, so no wrapper is made and nothing is reported.
        load(view, resId, loopCount, callback == null ? null : new Callback() {
            @Override
            public void onSuccess() {
                callback.onFinish();
            }

            @Override
            public void onFailure() {
                callback.onFailed();
            }
        });
    }
}
