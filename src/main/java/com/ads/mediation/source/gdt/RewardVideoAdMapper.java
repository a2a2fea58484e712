/*
 * Builds a GdtAdData from a RewardVideoAD by walking a chain of four non-public fields by
 * reflection down to a JSONObject and copying its entries. Each Field is found once through
 * findField, cached in a static slot shared by all calls, and reused afterwards. Any exception
 * ends the walk silently, and the object is returned with whatever was set up to that point.
 */
package com.ads.mediation.source.gdt;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardVideoAdMapper {

    /**
     * Caches filled in chain order on first success. A slot whose lookup failed stays null and is
     * retried on the next call.
     */
    private static Field adDataField;
    private static Field adWrapperField;
    private static Field adInfoField;
    private static Field adJsonField;

    /**
     * Always returns a non-null result. A cached Field applied to an object of a different class
     * throws IllegalArgumentException, and the catch handles it.
     */
    public static AdData fromRewardVideoAd(RewardVideoAD ad) {
        AdData data = new GdtAdData();
        try {
            // from fields
            if (adDataField == null) {
                adDataField = findField(ad, StringDecryptor.decrypt(""));
                adDataField.setAccessible(true);
            }
            Object mAdData = adDataField.get(ad);
            if (adWrapperField == null) {
                adWrapperField = findField(mAdData, StringDecryptor.decrypt(""));
                adWrapperField.setAccessible(true);
            }
            Object adWrapper = adWrapperField.get(mAdData);
            if (adInfoField == null) {
                adInfoField = findField(adWrapper, StringDecryptor.decrypt(""));
                adInfoField.setAccessible(true);
            }
            Object adInfo = adInfoField.get(adWrapper);
            if (adJsonField == null) {
                adJsonField = findField(adInfo, StringDecryptor.decrypt(""));
                adJsonField.setAccessible(true);
            }

            // Throws ClassCastException if the value is not a JSONObject, and the catch below
            // handles it.
            JSONObject adInfoJson = (JSONObject) adJsonField.get(adInfo);
            String img = adInfoJson.optString(StringDecryptor.decrypt(""));
            if (img != null) {
                // Stores the one image URL as a one-element JSON array text, for example u becomes
                // ["u"].
                JSONArray jo = new JSONArray();
                jo.put(img);
                data.setImageList(jo.toString());
            }
            String icon = adInfoJson.optString(StringDecryptor.decrypt(""));
            String video = adInfoJson.optString(StringDecryptor.decrypt(""));
            data.setVideoUrl(video);
            data.setIconUrl(icon);
            data.setTitle(adInfoJson.optString(StringDecryptor.decrypt("")));
            data.setDesc(adInfoJson.optString(StringDecryptor.decrypt("")));
            data.setAdId(adInfoJson.optString(StringDecryptor.decrypt("")));
            data.setActionText(adInfoJson.optString(StringDecryptor.decrypt("")));
            data.setExtra(adInfoJson.optString(StringDecryptor.decrypt("")));
            // Mode 2 is set only after the JSON is read, so an earlier failure leaves 0.
            // LegacyInterstitialAdMapper sets its 2 before any reflection instead.
            data.setImageMode(2);
            JSONObject apk = adInfoJson.optJSONObject(StringDecryptor.decrypt(""));
            // App name, package and download URL are filled only when the nested app object is
            // present.
            if (apk != null) {
                data.setAppName(apk.optString(StringDecryptor.decrypt("")));
                data.setPackageName(apk.optString(StringDecryptor.decrypt("")));
                data.setDownloadUrl(apk.optString(StringDecryptor.decrypt("")));
            }
        } catch (Exception ignored) {
        }
        return data;
    }

    /**
     * Walks from the runtime class up to but not including Object and returns the first declared
     * field with that name. Returns null if none matches or the object is null.
     */
    public static Field findField(Object object, String fieldName) {
        Field field = null;
        try {
            Class clazz = object.getClass();
            while (clazz != Object.class) {
                try {
                    field = clazz.getDeclaredField(fieldName);
                    break;
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Exception ignored) {
        }
        return field;
    }
}
