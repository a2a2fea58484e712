/*
 * Fills a BaiduAdMaterial for a reward video ad by walking two levels of private fields by
 * reflection, from the ad to an inner object and from that to a further object. Unique id, icon
 * URL, image URL, video URL and package name are then read from that last object. Each Field
 * handle is cached statically after its first lookup. The steps run in a fixed order and the first
 * exception ends the copy silently, so earlier fields are kept and later ones stay null.
 */
package com.ralvivo.aaa.e.source.baidu;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.qsmy.walkmonkey.api.RewardVideoAd;

import java.lang.reflect.Field;

import org.json.JSONArray;

public class BaiduRewardVideoConverter {
    /**
     * adField is looked up on the RewardVideoAd and innerField on its value; every handle below is
     * looked up on the object innerField yields.
     */
    private static Field innerField;
    private static Field adField;
    private static Field uniqueIdField;
    private static Field iconUrlField;
    private static Field imageUrlField;
    private static Field videoUrlField;
    private static Field packageNameField;
    public static AdData toMaterial(RewardVideoAd rewardVideoAd) {
        AdData material = new BaiduAdMaterial();
        try {
            // Image mode is fixed at 2 for every reward video, whatever the ad contains.
            material.setImageMode(2);
            if (adField == null) {
                adField = findField(rewardVideoAd, StringDecryptor.decrypt(""));
                // A failed lookup leaves adField null, so setAccessible throws, the catch ends the
                // copy, and the lookup is retried on the next call.
                adField.setAccessible(true);
            }
            Object videoAd = adField.get(rewardVideoAd);

            if (innerField == null) {
                innerField = findField(videoAd, StringDecryptor.decrypt(""));
                innerField.setAccessible(true);
            }
            Object xRewardVideoAd = innerField.get(videoAd);

            if (uniqueIdField == null) {
                uniqueIdField = findField(xRewardVideoAd, StringDecryptor.decrypt(""));
                uniqueIdField.setAccessible(true);
            }
            // The value is cast to String; a field of another type throws ClassCastException and
            // leaves the icon, images, video and package unset.
            String uniqueId = (String) uniqueIdField.get(xRewardVideoAd);
            material.setUniqueId(uniqueId);

            if (iconUrlField == null) {
                iconUrlField = findField(xRewardVideoAd, StringDecryptor.decrypt(""));
                iconUrlField.setAccessible(true);
            }
            String iconUrl = (String) iconUrlField.get(xRewardVideoAd);
            material.setIconUrl(iconUrl);

            if (imageUrlField == null) {
                imageUrlField = findField(xRewardVideoAd, StringDecryptor.decrypt(""));
                imageUrlField.setAccessible(true);
            }
            String imageUrl = (String) imageUrlField.get(xRewardVideoAd);
            // A null image leaves imageUrls null; a value "u" becomes ["u"].
            if (imageUrl != null) {
                JSONArray urlsJson = new JSONArray();
                urlsJson.put(imageUrl);
                material.setImageUrls(urlsJson.toString());
            }

            if (videoUrlField == null) {
                videoUrlField = findField(xRewardVideoAd, StringDecryptor.decrypt(""));
                videoUrlField.setAccessible(true);
            }
            String videoUrl = (String) videoUrlField.get(xRewardVideoAd);
            material.setVideoUrl(videoUrl);

            if (packageNameField == null) {
                packageNameField = findField(xRewardVideoAd, StringDecryptor.decrypt(""));
                packageNameField.setAccessible(true);
            }
            String packageName = (String) packageNameField.get(xRewardVideoAd);
            material.setPackageName(packageName);

        } catch (Exception ignore) {

        }
        // Exceptions are dropped without logging, unlike the native builder, which prints them.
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
