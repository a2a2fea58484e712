package com.ralvivo.ads.source.csj;

import com.ralvivo.aaa.e.mediation.api.AdData;

public class CSJMaterialInfo implements AdData {

  private String brandName;
  private String title;
  private String desc;
  private String iconUrl;
  private String ctaText;
  private String downloadUrl;
  private String packageName;
  private String imageUrl;
  private String videoUrl;
  private String deepLink;
  private String appName;
  private int imageMode;

  @Override public void setBrandName(String icon) {
    this.brandName = icon;
  }

  @Override public String getBrandName() {
    return brandName;
  }

  @Override public void setTitle(String title) {
    this.title = title;
  }

  @Override public String getTitle() {
    return title;
  }

  @Override public void setDesc(String desc) {
    this.desc = desc;
  }

  @Override public String getDesc() {
    return desc;
  }

  @Override public void setIconUrl(String icon) {
    this.iconUrl = icon;
  }

  @Override public String getIconUrl() {
    return iconUrl;
  }

  @Override public void setCtaText(String ctaText) {
    this.ctaText = ctaText;
  }

  @Override public String getCtaText() {
    return ctaText;
  }

  @Override public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  @Override public String getDownloadUrl() {
    return downloadUrl;
  }

  @Override public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  @Override public String getPackageName() {
    return packageName;
  }

  @Override public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  @Override public String getImageUrl() {
    return imageUrl;
  }

  @Override public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  @Override public String getVideoUrl() {
    return videoUrl;
  }

  @Override public void setDeepLink(String deepLink) {
    this.deepLink = deepLink;
  }

  @Override public String getDeepLink() {
    return deepLink;
  }

  @Override public void setAppName(String appName) {
    this.appName = appName;
  }

  @Override public String getAppName() {
    return appName;
  }

  @Override public void setImageMode(int imageMode) {
    this.imageMode = imageMode;
  }

  @Override public int getImageMode() {
    return imageMode;
  }
}
