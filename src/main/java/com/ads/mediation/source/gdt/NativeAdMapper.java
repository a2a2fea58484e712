/*
 * Builds a GdtAdData from a NativeUnifiedADData in two stages. First it reads title, description,
 * pattern type, images and icon through the ad's public getters. Then it follows a three-link
 * reflective chain whose last field already holds a JSONObject, and takes the id, video URL,
 * action text and app details from it. The second-stage Fields are cached in static slots shared
 * by every call. A failure in that stage keeps the first-stage values.
 */
package com.ads.mediation.source.gdt;

import android.text.TextUtils;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdMapper {

    /**
     * Lazily filled handles for the three reflective links. A slot left null by a failed lookup is
     * retried on the next call.
     */
    private static Field adDataField;
    private static Field adWrapperField;
    private static Field adInfoField;

    /**
     * The getter-based values are set outside the try, so they are kept even when the reflective
     * stage fails. That stage never sets extra, which stays null.
     */
    public static AdData fromNativeAd(NativeUnifiedADData ad) {
        AdData data = new GdtAdData();
        // from interface
        data.setTitle(ad.getTitle());
        data.setDesc(ad.getDesc());
        data.setImageMode(mapPatternType(ad.getAdPatternType()));
        List<String> imgUrlList = new ArrayList<>();
        // A non-empty single image URL wins, and the list is consulted only when it is null or
        // empty. For example, an imgUrl of a gives ["a"] even if the list holds more entries.
        String imgUrl = ad.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrlList.add(imgUrl);
        } else {
            imgUrlList = ad.getImgList();
        }
        // A null or empty list leaves imageList unset. Otherwise every entry is copied in order,
        // so a list of x and y gives ["x","y"].
        if (imgUrlList != null && !imgUrlList.isEmpty()) {
            JSONArray jo = new JSONArray();
            for (String item : imgUrlList
            ) {
                jo.put(item);
            }
            data.setImageList(jo.toString());
        }
        data.setIconUrl(ad.getIconUrl());
        // from fields
        try {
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
            // The third link is cast straight to JSONObject; there is no further hop as in the
            // other mappers.
            JSONObject adInfo = (JSONObject) adInfoField.get(adWrapper);
            data.setAdId(adInfo.optString(StringDecryptor.decrypt("")));
            data.setVideoUrl(adInfo.optString(StringDecryptor.decrypt("")));
            data.setActionText(adInfo.optString(StringDecryptor.decrypt("")));
            JSONObject apk = adInfo.optJSONObject(StringDecryptor.decrypt(""));
            // App fields are filled only when the nested app object exists.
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
     * Returns the first field with that name declared on the runtime class or any superclass below
     * Object, or null when none is found or the object is null.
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

    /**
     * Maps the ad's pattern type to an image mode: 2 gives 2; 1, 3 and 4 give 1; any other value,
     * such as 0, gives -1.
     */
    private static final int mapPatternType(int type) {
        if (type == 2) {
            return 2;
        }
        if (type == 3) {
            return 1;
        }
        if (type == 4 || type == 1) {
            return 1;
        }
        return -1;
    }
}
