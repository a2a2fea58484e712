/*
 * Extends the base creative with the fields this SDK's own ads carry: type, id, video and download
 * data, and trackers, all public fields read back through getters.
 */
package com.stone.aaa.e;

import com.stone.aaa.AdType;
import com.stone.aaa.Tracker;

import java.util.List;

/**
 * 自有广告 SDK 拿到的一条广告：展示用的素材之外，还有落地类型、下载信息、视频与监测地址。
 */
public class AbsAdvEntity extends com.stone.aaa.entity.AbsAdvEntity {
    public int type;
    public String adId;
    public String videoUrl;
    public String downloadUrl;
    public String appName;
    public String packageName;
    public List<Tracker> trackers;

    public int getType() {
        return type;
    }

    public String getAdId() {
        return adId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isDownload() {
        // True only when type equals AdType.DOWNLOAD.
        return type == AdType.DOWNLOAD;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<Tracker> getTrackers() {
        return trackers;
    }
}
