/*
 * Plain mutable holder implementing AdData: each getter returns the value last passed to its
 * matching setter, with no validation or conversion. The converters in this package create one and
 * fill it from ad SDK objects; string fields stay null and imageMode stays 0 until something sets
 * them.
 */
package com.ralvivo.aaa.e.source.baidu;

import com.ralvivo.aaa.e.mediation.api.AdData;

public class BaiduAdMaterial implements AdData {
    private String appName;

    private String title;
    private String desc;
    private String iconUrl;

    /**
     * Holds a JSON array string of image URLs as the converters build it, such as ["u1","u2"], not
     * a single URL; it stays null when no image was found.
     */
    private String imageUrls;
    /**
     * The converters set 1 for image creatives and 2 for video creatives, so 0 means the mode was
     * never set.
     */
    private int imageMode;
    private String videoUrl;

    private String packageName;
    /**
     * Filled by the native and splash converters with one string taken from the SDK's inner JSON;
     * the reward video converter leaves it null.
     */
    private String sourceJson;
    private String uniqueId;

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * No converter in this package sets it, so it reads null unless setDownloadUrl is called by
     * another caller.
     */
    private String downloadUrl;

    /**
     * Like downloadUrl, no converter here fills it, so it is null unless setExtraInfo is called.
     */
    private String extraInfo;

    @Override
    public void setDesc(String str) {
        this.desc = str;
    }

    @Override
    public String getSourceJson() {
        return sourceJson;
    }

    @Override
    public void setTitle(String str) {
        this.title = str;
    }

    @Override
    public void setPackageName(String str) {
        this.packageName = str;
    }

    @Override
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void setUniqueId(String newUniqueId) {
        this.uniqueId = newUniqueId;
    }


    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void setSourceJson(String sourceJson) {
        this.sourceJson = sourceJson;
    }

    @Override
    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String getImageUrls() {
        return imageUrls;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

}
