/*
 * Returns a new BaiduAdMaterial without reading the given AdView, so every field of the result
 * keeps its default value.
 */
package com.ralvivo.aaa.e.source.baidu;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.qsmy.walkmonkey.api.AdView;

/**
 * 百度AdView转换类，把百度AdView转换成物料结构
 */
public class BaiduAdViewConverter {

    public static AdData toMaterial(AdView adView) {
        AdData material = new BaiduAdMaterial();
        return material;
    }
}
