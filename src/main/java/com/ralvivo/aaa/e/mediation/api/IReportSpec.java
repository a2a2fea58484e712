/*
 * Lists the material fields that reports read, together with the request context, extra
 * parameters, queue origin and video completion. Clicks are counted through increaseClickCount and
 * read back with getClickCount. getAbsAdvEntity exposes the underlying SDK entity.
 */
package com.ralvivo.aaa.e.mediation.api;

import com.ralvivo.aaa.e.mediation.source.Image;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.stone.aaa.entity.AbsAdvEntity;

import java.util.List;
import java.util.Map;

/**
 * 展示、点击、播放完成上报所读的素材内容。
 */
public interface IReportSpec {
    RequestContext getRequestContext();

    String getTitle();

    String getDesc();

    String getUrl();

    String getAdvId();

    int getImageMode();

    List<Image> getImageList();

    String getIconUrl();

    String getVideoUrl();

    String getEndCardUrl();

    String getPackageName();

    String getAppName();

    String getDownloadUrl();

    Map<String, String> getExtraParameters();

    boolean isFromQueue();

    boolean isVideoCompleted();

    void increaseClickCount();

    int getClickCount();

    AbsAdvEntity getAbsAdvEntity();
}
