/*
 * Callbacks through which a download ad reports its download state, with progress where given.
 */
package com.stone.aaa.g;

/**
 * 下载类广告的下载状态回报。
 */
public interface Downloader {
    void onIdle();

    void onDownloadActive(int progress);

    void onDownloadPaused(int progress);

    void onDownloadFailed(int progress);

    void onDownloadFinished();

    void onInstalled();
}
