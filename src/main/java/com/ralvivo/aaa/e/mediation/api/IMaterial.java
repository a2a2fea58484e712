/*
 * Read-only view of one ad material for the app. It exposes the creative fields, the type, the
 * eCPM level, the platform and the download state, plus a hook for download progress.
 */
package com.ralvivo.aaa.e.mediation.api;

import com.ralvivo.aaa.e.mediation.source.Image;

import java.util.List;

/**
 * 对外的广告素材。
 */
public interface IMaterial {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<Image> getImageList();

    int getImageMode();

    String getAppName();

    String getPackageName();

    String getDownloadUrl();

    String getVideoUrl();

    String getEndCardUrl();

    String getUrl();

    String getAdvId();

    /**
     * 0 横幅，3 开屏，5 激励视频，15 竖版视频，其他为信息流/插屏素材的图片样式。
     */
    int getMaterialType();

    String getECPMLevel();

    /**
     * Says whether the material is a download ad; the progress of that download arrives through
     * registerDownloadListener.
     */
    boolean isDownload();

    String getPlatform();

    String getAdValueParamInfo();

    void registerDownloadListener(DownloadListener listener);
}
