/*
 * Builds a KsAdInfo from a full-screen video ad. It reads the SDK's internal AdInfo through a
 * private field found by reflection, then copies base info, conversion URLs and the first material
 * URL into the result. The Field is looked up on the first call and kept in a static field for all
 * later calls. Image mode 2 is set before the try, so every result carries it. Any exception ends
 * the copy early, and the partly filled object is still returned.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class KsFullScreenVideoAdParser {

    /**
     * Reflective handle to the ad's internal AdInfo. Once set, it is shared by every later call.
     */
    private static Field adField;

    public static AdData toFullScreenAd(KsFullScreenVideoAd ad) {
        AdData adInfo = new KsAdInfo();
        adInfo.setImageMode(2);
        try {
            if (adField == null) {
                adField = findField(ad, StringDecryptor.decrypt("Ew=="));
                adField.setAccessible(true);
            }
            AdInfo adRaw = (AdInfo) adField.get(ad);

            AdInfo.AdBaseInfo baseInfo = adRaw.adBaseInfo;

            // Image URLs are copied in list order into a JSON array string. A null or empty list
            // leaves the image list null.
            if (baseInfo.appImageUrl != null && baseInfo.appImageUrl.size() > 0) {
                JSONArray imageArray = new JSONArray();
                int size = baseInfo.appImageUrl.size();
                for (int i = 0; i < size; i++) {
                    imageArray.put(baseInfo.appImageUrl.get(i));
                }
                adInfo.setImageList(imageArray.toString());
            }

            adInfo.setIconUrl(baseInfo.appIconUrl);

            adInfo.setTitle(baseInfo.productName);
            adInfo.setDesc(baseInfo.adDescription);
            adInfo.setCreativeId(String.valueOf(baseInfo.creativeId));
            adInfo.setAppName(baseInfo.appName);
            adInfo.setPackageName(baseInfo.appPackageName);

            // Conversion info supplies both the download URL and the h5 URL. If it is null, the
            // exception skips every step below.
            AdInfo.AdConversionInfo conversionInfo = adRaw.adConversionInfo;
            adInfo.setDownloadUrl(conversionInfo.appDownloadUrl);
            adInfo.setH5Url(conversionInfo.h5Url);

            AdInfo.AdMaterialInfo materialInfo = adRaw.adMaterialInfo;
            List<AdInfo.AdMaterialInfo.MaterialFeature> materialList = materialInfo.materialFeatureList;
            // Only the first material's URL becomes the video URL. A null or empty list leaves the
            // video URL null.
            if (materialList != null && materialList.size() > 0) {
                adInfo.setVideoUrl(materialList.get(0).materialUrl);
            }
        } catch (Exception e) {
        }
        return adInfo;
    }

    /**
     * Walks from the instance's runtime class up through each superclass below Object, returning
     * the first declared field with this name, so private fields of a parent class are found too.
     * Returns null when no class declares it. A null instance also gives null, because the outer
     * catch swallows the exception from getClass.
     */
    public static Field findField(Object instance, String name) {
        try {
            Class clazz = instance.getClass();
            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Exception e) {
        }
        return null;
    }

}
