/*
 * Returns a new BaiduAdMaterial without reading the interstitial ad, so every string field is null
 * and imageMode is 0.
 */
package com.ralvivo.aaa.e.source.baidu;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.qsmy.walkmonkey.api.InterstitialAd;

/**
 * 百度插屏广告转换类，把百度插屏广告转换成物料结构
 */
public class BaiduInterstitialConverter {

    public static AdData toMaterial(InterstitialAd interstitialAd) {
        AdData material = new BaiduAdMaterial();
        return material;
    }
}
