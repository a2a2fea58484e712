// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: a feed ad. The placeholder is a
// video ad whose video is a still block in the MediaView; it is not bid on and downloads no app.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

public class NativeUnifiedADData {
    /** getAdPatternType() of a video ad. */
    private static final int PATTERN_VIDEO = 2;

    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return AdPlaceholder.title(posId);
    }

    public String getDesc() {
        return "Placeholder for " + posId;
    }

    public String getIconUrl() {
        return AdPlaceholder.IMAGE;
    }

    public String getImgUrl() {
        return AdPlaceholder.IMAGE;
    }

    public List<String> getImgList() {
        return Collections.singletonList(AdPlaceholder.IMAGE);
    }

    public int getAdPatternType() {
        return PATTERN_VIDEO;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public void sendWinNotification(int price) {
        // no bidding server to tell
    }

    public void sendLossNotification(int price, int winnerPrice, String winner) {
        // no bidding server to tell
    }

    public void preloadVideo(VideoPreloadListener listener) {
        AdPlaceholder.post(listener::onVideoCached);
    }

    /** Clicks on clickViews report to the event listener, and so does the container's first showing. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> clicked());
            }
        }
        AdPlaceholder.onShown(container, () -> {
            if (listener != null) {
                listener.onADExposed();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener media) {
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
    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void resume() {
    }

    public void stopVideo() {
    }

    private void clicked() {
        if (listener != null) {
            listener.onADClicked();
        }
    }
}
