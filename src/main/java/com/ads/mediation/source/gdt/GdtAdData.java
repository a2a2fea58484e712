/*
 * Plain mutable holder for the values the mappers in this package extract. It implements AdData
 * with one field per getter and setter pair and does no checks, so null, empty or repeated values
 * are stored as given and the last one set wins. A mapper that fails part way leaves the later
 * fields at their Java defaults: null for strings and 0 for imageMode.
 */
package com.ads.mediation.source.gdt;

import com.ralvivo.aaa.e.mediation.api.AdData;

public class GdtAdData implements AdData {

    /**
     * The mappers set this to 1 or 2, and NativeAdMapper sets -1 for an unrecognised pattern type.
     * A value of 0 means no mapper reached the point of setting it.
     */
    private int imageMode;

    private String title;

    private String desc;

    private String adId;

    private String actionText;

    private String videoUrl;

    private String iconUrl;

    /**
     * Holds JSON array text such as ["u1","u2"], not a single URL, so readers must parse it. It
     * stays null when no mapper stored an image list.
     */
    private String imageList;

    /**
     * Filled by the banner, interstitial, legacy interstitial and reward video mappers. The native
     * and splash mappers never set it, so it stays null for those ads.
     */
    private String extra;

    /**
     * Package name, app name and download URL are set together, and only when the ad JSON carries
     * the nested app object.
     */
    private String packageName;

    private String appName;

    private String downloadUrl;

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getAdId() {
        return adId;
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
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void setActionText(String actionText) {
        this.actionText = actionText;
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
    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    @Override
    public String getActionText() {
        return actionText;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getExtra() {
        return extra;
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
