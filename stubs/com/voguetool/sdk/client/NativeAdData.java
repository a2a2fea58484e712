// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves: a feed ad. The placeholder
// is a video ad whose video is a still block in the MediaAdView; it downloads no app.
package com.voguetool.sdk.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.voguetool.sdk.client.media.MediaAdView;
import com.voguetool.sdk.client.media.NativeAdMediaListener;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

public class NativeAdData {
    private final String codeId;
    private NativeAdListener listener;

    NativeAdData(String codeId) {
        this.codeId = codeId;
    }

    public boolean isVideoAd() {
        return true;
    }

    public boolean isAppAd() {
        return false;
    }

    public String getTitle() {
        return AdPlaceholder.title(codeId);
    }

    public String getDesc() {
        return "Placeholder for " + codeId;
    }

    public String getIconUrl() {
        return AdPlaceholder.IMAGE;
    }

    public String getImageUrl() {
        return AdPlaceholder.IMAGE;
    }

    public List<String> getImageList() {
        return Collections.singletonList(AdPlaceholder.IMAGE);
    }

    /** Not bid on. */
    public String getECPMLevel() {
        return "";
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void load(AdLoadListener listener) {
        AdPlaceholder.post(listener::onLoadCompleted);
    }

    /**
     * Puts view in the SDK's container, which takes its place in its parent and holds first the "Ad" mark
     * (placed by markParams), then view. Clicks on clickViews and the first showing report to listener.
     */
    public View bindView(View view, List<View> creativeViews, FrameLayout.LayoutParams markParams,
                         List<View> clickViews, View closeView, NativeAdListener listener) {
        this.listener = listener;
        Context context = view.getContext();
        FrameLayout container = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(container, index, view.getLayoutParams());
        }
        TextView mark = new TextView(context);
        mark.setText("Ad");
        mark.setTranslationZ(1);
        container.addView(mark, markParams);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(v -> clicked());
            }
        }
        AdPlaceholder.onShown(container, () -> {
            if (this.listener != null) {
                this.listener.onADExposed();
            }
        });
        return container;
    }

    public void bindMediaView(MediaAdView mediaView, VideoSettings settings, final NativeAdMediaListener media) {
        mediaView.removeAllViews();
        mediaView.addView(AdPlaceholder.view(mediaView.getContext(), getTitle(), () -> {
            media.onVideoClicked();
            clicked();
        }));
        AdPlaceholder.post(() -> {
            media.onVideoInit();
            media.onVideoLoading();
            media.onVideoLoaded((int) AdPlaceholder.PLAY_MS);
            media.onVideoReady();
            media.onVideoStart();
        });
        AdPlaceholder.post(media::onVideoCompleted, AdPlaceholder.PLAY_MS);
    }

    // The placeholder video is a still: nothing to pause, resume or stop.
    public void stopVideo() {
    }

    public void resume() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    // The placeholder holds nothing that must follow its host's life.
    public void attach(Activity activity) {
    }

    public void attach(Dialog dialog) {
    }

    private void clicked() {
        if (listener != null) {
            listener.onADClicked();
        }
    }
}
