package com.ralvivo.aaa.core;

/**
 * 视频素材的播放事件。
 */
public interface VideoListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError();

    void onVideoStop();

    void onVideoClicked();
}
