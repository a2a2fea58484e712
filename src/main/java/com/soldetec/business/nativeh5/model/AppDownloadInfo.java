package com.soldetec.business.nativeh5.model;

/**
 * An app an H5 page asks to download: where its APK is and which package it installs.
 */
public class AppDownloadInfo {
    private String url;
    private String packageName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
