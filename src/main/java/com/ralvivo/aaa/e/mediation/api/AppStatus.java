package com.ralvivo.aaa.e.mediation.api;

/**
 * 下载类广告的应用状态：status 1 空闲，2 下载中，3 下载完成，4 已安装，5 下载失败，6 暂停。
 */
public class AppStatus {
    public final int status;
    public final int progress;

    public AppStatus(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }
}
