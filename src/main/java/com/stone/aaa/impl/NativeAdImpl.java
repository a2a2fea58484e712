/*
 * Serves one feed ad: it builds a media view, wires click and exposure reporting onto the caller's
 * views, and reports the bid outcome. getAdView makes a looping VideoView for embedded video or
 * else an ImageView of the first image, and pause and resume drive the last VideoView made.
 * registerView sends the click trackers before each callback and sends the show trackers once, on
 * the first exposure. abandon and markPicked send the loss and win trackers.
 */
package com.stone.aaa.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ralvivo.aaa.e.common.IImageLoader;
import com.stone.aaa.CreativeType;
import com.stone.aaa.NativeAd;
import com.stone.aaa.Tracker;
import com.stone.aaa.e.AbsAdvEntity;
import com.stone.aaa.f.AdInfoImpl;
import com.stone.aaa.image.ImageLoaders;

import java.util.List;

/**
 * 信息流广告：第一次上屏时回报展示，点击时回报点击，竞价结果回报胜出或落选。
 */
public class NativeAdImpl extends AdInfoImpl implements NativeAd {
    private final Context context;
    private final int creativeType;
    private final String labelUrl;
    /**
     * Overwritten by each video getAdView call; pause and resume act on the latest.
     */
    private VideoView videoView;
    /**
     * Guards the show report so it goes out once per ad, even if registerView runs again.
     */
    private boolean shown;

    public NativeAdImpl(Context context, AbsAdvEntity entity, int creativeType, String ecpmLevel, String labelUrl) {
        super(entity, ecpmLevel);
        this.context = context.getApplicationContext();
        this.creativeType = creativeType;
        this.labelUrl = labelUrl;
    }

    @Override
    public int getCreativeType() {
        return creativeType;
    }

    @Override
    public String getEcpmLevel() {
        return ecpmLevel;
    }

    @Override
    public String getLabelUrl() {
        return labelUrl;
    }

    @Override
    public View getAdView(Context context) {
        if (creativeType == CreativeType.EMBEDDED_VIDEO) {
            // Uses the context passed in, not the stored application context.
            videoView = new VideoView(context);
            videoView.setVideoURI(Uri.parse(entity.getVideoUrl()));
            videoView.setOnPreparedListener(player -> {
                player.setLooping(true);
                videoView.start();
            });
            // Returning true marks the error handled, so VideoView shows no error dialog and does
            // not report completion.
            videoView.setOnErrorListener((player, what, extra) -> true);
            return videoView;
        }
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        List<String> images = entity.getImageUrls();
        if (images != null && !images.isEmpty()) {
            ImageLoaders.get().load(context, images.get(0), new IImageLoader.Callback() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    imageView.setImageDrawable(drawable);
                }

                @Override
                public void onException(Exception e) {
                }
            });
        }
        return imageView;
    }

    @Override
    public View registerView(View view, List<View> clickViews, List<View> creativeViews, final InteractionCallback callback) {
        // Both click lists send the same click trackers; only the callback method differs.
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(v -> {
                    Tracker.send(context, getTrackers(), "click", null);
                    callback.onAdClicked(v, this);
                });
            }
        }
        if (creativeViews != null) {
            for (View creativeView : creativeViews) {
                creativeView.setOnClickListener(v -> {
                    Tracker.send(context, getTrackers(), "click", null);
                    callback.onCreativeClicked(v, this);
                });
            }
        }
        Runnable exposed = () -> {
            if (!shown) {
                shown = true;
                Tracker.send(context, getTrackers(), "show", null);
                callback.onAdShown(this);
            }
        };
        // Already attached: post so the show runs after the view's current work; otherwise wait
        // for the first attach, whose listener removes itself.
        if (view.isAttachedToWindow()) {
            view.post(exposed);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    exposed.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void resume() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void abandon(int reason) {
        // The reason goes into the query, e.g. reason 2 appends reason=2.
        Tracker.send(context, getTrackers(), "loss", "reason=" + reason);
    }

    @Override
    public void markPicked() {
        // Sends the win trackers with nothing appended.
        Tracker.send(context, getTrackers(), "win", null);
    }
}
