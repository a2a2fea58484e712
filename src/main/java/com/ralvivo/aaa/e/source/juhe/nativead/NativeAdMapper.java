/*
 * Builds the JuheMaterialData handed to the NativeAdMaterial base class, copying title,
 * description, icon and image URL and setting type 2 for video ads and 1 otherwise.
 */
package com.ralvivo.aaa.e.source.juhe.nativead;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.source.juhe.JuheMaterialData;
import com.voguetool.sdk.client.NativeAdData;

public class NativeAdMapper {
    public static AdData convert(NativeAdData data) {
        AdData material = new JuheMaterialData();
        material.setTitle(data.getTitle());
        material.setDesc(data.getDesc());
        int materialType;
        if (data.isVideoAd()) {
            materialType = 2;
        } else {
            materialType = 1;
        }
        material.setMaterialType(materialType);
        material.setIconUrl(data.getIconUrl());
        material.setImageUrl(data.getImageUrl());
        return material;
    }
}
