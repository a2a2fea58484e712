package com.stone.aaa.download;

import com.stone.aaa.g.Downloader;

/**
 * 聚合一侧的下载状态监听。
 */
public interface DownloadStatusListener extends Downloader {
}
