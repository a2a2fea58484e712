/*
 * Copies the title, description, icon URL and image URL from a native ad into a new
 * JuheMaterialData. It sets image mode 2 for a video ad and 1 otherwise, and leaves every other
 * field unset.
 */
package com.ralvivo.aaa.e.source.juhe.embedded;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.source.juhe.JuheMaterialData;
import com.voguetool.sdk.client.NativeAdData;

public class JuheMaterialConverter {

    public static AdData toMaterial(NativeAdData nativeAd) {
        AdData adData = new JuheMaterialData();
        adData.setTitle(nativeAd.getTitle());
        adData.setDesc(nativeAd.getDesc());
        adData.setImageMode(nativeAd.isVideoAd() ?
                2 : 1);
        adData.setIconUrl(nativeAd.getIconUrl());
        adData.setImageUrl(nativeAd.getImageUrl());

        return adData;
    }

}
