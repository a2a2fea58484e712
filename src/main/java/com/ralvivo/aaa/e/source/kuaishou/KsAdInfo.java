/*
 * Holds one ad's details as plain strings plus an image mode. The parsers in this package fill it
 * through the AdData setters, and the mediation layer reads it back through the getters. Each
 * setter stores its argument unchanged, so a field that no parser sets stays null, or 0 for the
 * image mode.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import com.ralvivo.aaa.e.mediation.api.AdData;

public class KsAdInfo implements AdData {

    private String desc;
    private String h5Url;
    private String title;
    private String packageName;
    private String subtitle;
    /**
     * Creative id as text. Some parsers build it with + "" from a reflected value, so a null id
     * arrives as the four-letter text null rather than as null.
     */
    private String creativeId;
    private String downloadUrl;

    private String appName;
    private String videoUrl;

    /**
     * Set by the parsers to 2 for full-screen ads, reward ads, native ads of material type 1 and
     * interstitials whose isVideo() is true. Set to 1 for splash ads and for the other native and
     * interstitial cases. It stays 0 only when no parser has set it.
     */
    private int imageMode;
    private String iconUrl;
    /**
     * Image URLs held as a JSON array string built with JSONArray.toString(). For example, URLs a
     * and b give ["a","b"]. It stays null when a parser finds no image list.
     */
    private String imageList;

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getH5Url() {
        return h5Url;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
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
    public String getDownloadUrl() {
        return downloadUrl;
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
    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    @Override
    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * The app description is read from the subtitle field. No other getter returns subtitle, so
     * setSubtitle is the only way to fill this value.
     */
    @Override
    public String getAppDescription() {
        return subtitle;
    }

    @Override
    public String getImageList() {
        return imageList;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }
}
