package com.stone.aaa.entity;

import java.util.List;

/**
 * An ad's creative: what the ad containers and their detail views show.
 */
public abstract class AbsAdvEntity {
    public String title;
    public String desc;
    public String iconUrl;
    public List<String> imageUrls;
    public String buttonText;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getButtonText() {
        return buttonText;
    }
}
