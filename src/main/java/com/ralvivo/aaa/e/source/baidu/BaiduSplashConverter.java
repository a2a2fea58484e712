/*
 * Fills a BaiduAdMaterial for a splash ad by reading private fields by reflection: the ad holds an
 * inner object, which holds a further object carrying a JSON string, a unique id, an image URL and
 * a package name. Image mode is fixed at 1. Field handles are cached statically after their first
 * lookup and reused. The steps run in order and the first exception ends the copy silently, so
 * sourceJson comes first, and a failure there leaves the unique id, images and package name null.
 */
package com.ralvivo.aaa.e.source.baidu;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.qsmy.walkmonkey.api.SplashAd;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 百度开屏广告转换类，把百度开屏广告转换成物料结构
 */
public class BaiduSplashConverter {

    /**
     * adField is looked up on the SplashAd and innerField on its value; every handle below is
     * looked up on the object innerField yields.
     */
    private static Field adField;
    private static Field innerField;
    private static Field jsonField;
    private static Field uniqueIdField;
    private static Field imageUrlField;
    private static Field packageNameField;

    public static AdData toMaterial(SplashAd splashAd) {
        AdData material = new BaiduAdMaterial();
        try {
            material.setImageMode(1);

            if (adField == null) {
                adField = findField(splashAd, StringDecryptor.decrypt(""));
                // A failed lookup leaves the handle null, so setAccessible throws and the lookup
                // is retried on the next call.
                adField.setAccessible(true);
            }
            Object videoAd = adField.get(splashAd);

            if (innerField == null) {
                innerField = findField(videoAd, StringDecryptor.decrypt(""));
                innerField.setAccessible(true);
            }
            Object xSplashAd = innerField.get(videoAd);

            if (jsonField == null) {
                jsonField = findField(xSplashAd, StringDecryptor.decrypt(""));
                jsonField.setAccessible(true);
            }
            String jsonStr = (String) jsonField.get(xSplashAd);
            // A null or malformed JSON string, or a missing key in getString, throws here and
            // stops every later step.
            JSONObject jsonObject = new JSONObject(jsonStr);
            String sourceJson = jsonObject.getString(StringDecryptor.decrypt(""));
            material.setSourceJson(sourceJson);

            if (uniqueIdField == null) {
                uniqueIdField = findField(xSplashAd, StringDecryptor.decrypt(""));
                uniqueIdField.setAccessible(true);
            }
            String uniqueId = (String) uniqueIdField.get(xSplashAd);
            material.setUniqueId(uniqueId);

            if (imageUrlField == null) {
                imageUrlField = findField(xSplashAd, StringDecryptor.decrypt(""));
                imageUrlField.setAccessible(true);
            }
            String imageUrl = (String) imageUrlField.get(xSplashAd);
            // A null image leaves imageUrls null; a value "u" becomes ["u"].
            if (imageUrl != null) {
                JSONArray urlsJson = new JSONArray();
                urlsJson.put(imageUrl);
                material.setImageUrls(urlsJson.toString());
            }

            if (packageNameField == null) {
                packageNameField = findField(xSplashAd, StringDecryptor.decrypt(""));
                packageNameField.setAccessible(true);
            }
            String packageName = (String) packageNameField.get(xSplashAd);
            material.setPackageName(packageName);
        } catch (Exception ignore) {

        }
        // Returned even after a failure, holding whatever was set before it.
        return material;
    }

    // 沿继承链查找声明的字段
    public static Field findField(Object target, String fieldName) {
        // Same walk as BaiduNativeMaterialBuilder.findField: first declared match from the runtime
        // class upward, null if absent or if target is null.
        try {
            Class clazz = target.getClass();
            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

}
