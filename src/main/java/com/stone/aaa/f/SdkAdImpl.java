/*
 * Builds a full-screen splash ad view from the entity's first image, with a skip label in the
 * top-right corner. getView creates the view once and caches it; the first attach to a window
 * sends the show trackers, tells the listener and schedules a timeout of durationMs. Clicks on the
 * image send the click trackers with the current ceffect, and the skip label or the timeout ends
 * the ad through end, whichever comes first.
 */
package com.stone.aaa.f;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivo.aaa.e.common.IImageLoader;
import com.stone.aaa.SdkAd;
import com.stone.aaa.Tracker;
import com.stone.aaa.e.AbsAdvEntity;
import com.stone.aaa.g.Downloader;
import com.stone.aaa.image.ImageLoaders;

import java.util.List;

/**
 * 开屏广告：图片铺满，右上角“跳过”；上屏后 durationMs 结束。展示、点击回报监测地址。
 */
public class SdkAdImpl implements SdkAd {
    private final Context context;
    private final AbsAdvEntity entity;
    private final String ecpmLevel;
    private final long durationMs;
    /**
     * Bound to the main looper, so the timeout runs end on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InteractionListener listener;
    private int ceffect;
    private View view;
    /**
     * Set by the first end call; later skips or timeouts return at once.
     */
    private boolean over;

    public SdkAdImpl(Context context, AbsAdvEntity entity, String ecpmLevel, long durationMs) {
        // Keeps the application context, which every view and tracker call here uses.
        this.context = context.getApplicationContext();
        this.entity = entity;
        this.ecpmLevel = ecpmLevel;
        this.durationMs = durationMs;
    }

    public AbsAdvEntity getEntity() {
        return entity;
    }

    @Override
    public String getEcpmLevel() {
        return ecpmLevel;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindDownloader(Downloader downloader) {
        // Reports the idle state once; no other download state is sent from here.
        downloader.onIdle();
    }

    @Override
    public void setCeffect(int ceffect) {
        this.ceffect = ceffect;
    }

    @Override
    public View getView() {
        // Later calls return the same view, so the attach listener and timer are set up only for
        // the first one.
        if (view != null) {
            return view;
        }
        FrameLayout frame = new FrameLayout(context);
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        List<String> images = entity.getImageUrls();
        // Only the first image URL is loaded; a load failure leaves the image empty.
        if (images != null && !images.isEmpty()) {
            ImageLoaders.get().load(context, images.get(0), new IImageLoader.Callback() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    image.setImageDrawable(drawable);
                }

                @Override
                public void onException(Exception e) {
                }
            });
        }
        image.setOnClickListener(v -> {
            // ceffect is read at click time, so a value set after getView still goes out, e.g.
            // ceffect=3. A click does not end the ad.
            Tracker.send(context, entity.getTrackers(), "click", "ceffect=" + ceffect);
            if (listener != null) {
                listener.onAdClick(v);
            }
        });
        frame.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(v -> end(true));
        frame.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing itself means a detach and reattach sends no second show and starts no
                // second timer.
                v.removeOnAttachStateChangeListener(this);
                Tracker.send(context, entity.getTrackers(), "show", null);
                if (listener != null) {
                    listener.onAdShow(v);
                }
                // The posted end is never removed; after a skip, over makes it do nothing.
                handler.postDelayed(() -> end(false), durationMs);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view = frame;
        return view;
    }

    private void end(boolean skipped) {
        if (over) {
            return;
        }
        over = true;
        if (listener != null) {
            // skipped is true from the skip label and false from the timeout.
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdClose();
            }
        }
    }
}
