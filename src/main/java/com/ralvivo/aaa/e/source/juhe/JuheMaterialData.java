/*
 * Holds one ad's descriptive fields (texts, URLs, image mode, platform) behind the AdData
 * interface. Every setter stores its argument as given, and every getter returns it unchanged,
 * with no validation or conversion. JuheMaterialConverter fills only the title, description, image
 * mode, icon URL and image URL from a native ad. Any field that nobody sets stays null, or 0 for
 * imageMode. JuheBannerMaterial passes a fresh, unfilled instance to its superclass, so every
 * field there keeps its default.
 */
package com.ralvivo.aaa.e.source.juhe;

import com.ralvivo.aaa.e.mediation.api.AdData;

public class JuheMaterialData implements AdData {
    private String title;
    private String desc;
    private String iconUrl;
    private String imageUrl;
    private String downloadUrl;
    private String brandName;
    private String appName;
    /**
     * JuheMaterialConverter sets this to 2 for a video ad and 1 otherwise. It stays 0 when the
     * setter is never called, as for the banner material.
     */
    private int imageMode;
    private String videoUrl;
    private String packageName;
    private String ctaText;
    /**
     * Returned by getPlatform. JuheNativeMaterial overrides getPlatform with its own value rather
     * than reading this field.
     */
    private String platform;

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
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
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    @Override
    public String getCtaText() {
        return ctaText;
    }

    @Override
    public String getBrandName() {
        return brandName;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }
}
