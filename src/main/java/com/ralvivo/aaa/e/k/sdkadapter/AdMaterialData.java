/*
 * Mutable holder for one ad's display and download details, implementing the AdData getters and
 * setters. Each setter stores its argument exactly as given and the matching getter returns it;
 * there is no validation, copying or defaulting. String fields therefore stay null and imageMode
 * stays 0 until set.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.mediation.api.AdData;

public class AdMaterialData implements AdData {

    /**
     * Free-form text that is passed through untouched; nothing in this class parses it.
     */
    private String extraInfo;
    private String title;
    private String desc;
    private String videoUrl;
    private String adId;
    private String iconUrl;

    /**
     * Text shown to the user and app identity fields; this class does not check that they are
     * consistent with each other.
     */
    private String buttonText;
    private String packageName;
    private String appName;
    private String brandName;

    /**
     * Stored independently of packageName and appName; no link between them is enforced here.
     */
    private String downloadUrl;

    /**
     * Integer mode code whose meaning callers define; it reads 0 until setImageMode is called.
     */
    private int imageMode;

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * The parameter is named s, but it is stored as buttonText like any other setter value.
     */
    @Override
    public void setButtonText(String s) {
        this.buttonText = s;
    }


    @Override
    public String getButtonText() {
        return buttonText;
    }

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
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }




    @Override
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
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
    public String getAppName() {
        return appName;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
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
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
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
    public String getBrandName() {
        return brandName;
    }

    @Override
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
