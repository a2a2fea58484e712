package com.ralvivo.aaa.core;

/**
 * 视频素材的播放选项。
 */
public class MediaOptions {
    private boolean autoPlayMuted = true;
    private boolean enableDetailPage = true;
    private boolean enableUserControl;
    private int autoPlayPolicy = 1;

    public boolean isAutoPlayMuted() {
        return autoPlayMuted;
    }

    public boolean isEnableDetailPage() {
        return enableDetailPage;
    }

    public boolean isEnableUserControl() {
        return enableUserControl;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }
}
