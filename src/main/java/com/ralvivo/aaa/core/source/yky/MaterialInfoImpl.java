package com.ralvivo.aaa.core.source.yky;

import com.ralvivo.aaa.e.mediation.api.AdData;

/**
 * 快游广告的素材数据，由各 *AdConverter 填写。
 */
public class MaterialInfoImpl implements AdData {

    private String title;
    private String desc;
    private String iconUrl;
    private String appName;
    private String packageName;
    private String downloadUrl;
    private String videoUrl;
    private String requestId;
    private String h5Url;
    private String imageUrl;
    private String imageList;
    private int imageMode;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    @Override
    public String getAdId() {
        return requestId;
    }

    @Override
    public void setAdId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String getH5Url() {
        return h5Url;
    }

    @Override
    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getImageList() {
        return imageList;
    }

    @Override
    public void setImageList(String imageList) {
        this.imageList = imageList;
    }
}
