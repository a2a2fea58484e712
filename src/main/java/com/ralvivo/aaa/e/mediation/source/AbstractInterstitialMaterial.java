/*
 * Interstitial counterpart of the embedded base class. It wraps an AdData record, and its
 * descriptive getters forward to it, returning null, or -1 for image mode, when the record is
 * absent. getImageList turns the record's single image URL into a one-element list, and the ECPM
 * level is always null.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.text.TextUtils;

import com.ralvivo.aaa.e.mediation.api.AdData;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractInterstitialMaterial extends Material implements IInterstitialMaterial {

    /**
     * The field is private, so subclasses reach the data only through these getters.
     */
    private AdData materialData;

    public AbstractInterstitialMaterial(AdData materialData) {
        this.materialData = materialData;
    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    @Override
    public List<Image> getImageList() {
        // Returns null, not an empty list, when there is no data or the image URL is null or
        // empty. Otherwise it returns exactly one Image, so a URL "a.png" gives [Image("a.png")].
        List<Image> list = null;
        if (materialData != null && !TextUtils.isEmpty(materialData.getImageUrl())){
            Image image = new Image(materialData.getImageUrl());
            list = new ArrayList<>();
            list.add(image);
        }

        return list;
    }

    @Override
    public String getAdvId() {
        return materialData != null ? materialData.getAdvId() : null;
    }

    @Override
    public String getAppName() {
        return materialData != null ? materialData.getAppName() : null;
    }

    @Override
    public String getDesc() {
        return materialData != null ? materialData.getDesc() : null;
    }

    @Override
    public String getDownloadUrl() {
        return materialData != null ? materialData.getDownloadUrl() : null;
    }

    @Override
    public String getEndCardUrl() {
        return materialData != null ? materialData.getEndCardUrl() : null;
    }

    @Override
    public String getIconUrl() {
        return materialData != null ? materialData.getIconUrl() : null;
    }

    @Override
    public int getImageMode() {
        // -1 stands for an unknown mode when no data is present.
        return materialData != null ? materialData.getImageMode() : -1;
    }

    @Override
    public String getPackageName() {
        return materialData != null ? materialData.getPackageName() : null;
    }

    @Override
    public String getTitle() {
        return materialData != null ? materialData.getTitle() : null;
    }

    @Override
    public String getUrl() {
        return materialData != null ? materialData.getUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return materialData != null ? materialData.getVideoUrl() : null;
    }

}
