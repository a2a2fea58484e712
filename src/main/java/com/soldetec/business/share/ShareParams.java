/*
 * Holds one share for ShareSender as plain fields with getters and setters; which fields count
 * depends on type.
 */
package com.soldetec.business.share;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What to share to WeChat. type 2 is an image (the bitmap, or the file when localImage), type 3 a
 * web page (url, title, description and a thumbnail).
 */
public class ShareParams {
    /**
     * ShareSender tests only for 2; every other value, 3 included, is sent as a web page.
     */
    private int type;
    private String title;
    private String description;
    private String url;
    /**
     * Already-encoded thumbnail bytes for a web-page share; image shares build their thumbnail
     * from the bitmap instead.
     */
    private byte[] thumbData;
    /**
     * The source of an image share when localImage is off, and of its 100x100 thumbnail in either
     * case.
     */
    private Bitmap bitmap;
    private File file;
    /**
     * Takes effect only when file is also set; otherwise the bitmap is shared.
     */
    private boolean localImage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isLocalImage() {
        return localImage;
    }

    public void setLocalImage(boolean localImage) {
        this.localImage = localImage;
    }
}
