/*
 * Copies a native ad response into a BaiduAdMaterial: image mode from the material type, image
 * URLs packed into a JSON array, text and package fields from public getters, and a source JSON
 * string read by reflection from a private inner object. The reflected Field handles are cached in
 * static fields after the first successful lookup and reused by later calls. Any exception stops
 * the copy where it happened, and the partly filled material is still returned.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.text.TextUtils;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.qsmy.walkmonkey.api.NativeResponse;
import com.qsmy.walkmonkey.api.XAdNativeResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 百度原生物料转换类
 */
public class BaiduNativeMaterialBuilder {
    /**
     * Handle for the field that holds the inner response object; null until a lookup succeeds,
     * then reused for every later response.
     */
    private static Field responseField;
    private static Field jsonField;

    public static AdData toMaterial(NativeResponse nativeResponse) {
        AdData material = new BaiduAdMaterial();
        try {
            // VIDEO maps to mode 2; every other material type maps to 1.
            if(nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                material.setImageMode(2);
            } else {
                material.setImageMode(1);
            }
            List<String> picUrls = new ArrayList<>();
            String imageUrl = nativeResponse.getImageUrl();
            // A non-empty single image URL wins; otherwise the multi-picture list is used, which
            // may be null or empty. Example: getImageUrl "a" gives ["a"], while an empty URL with
            // multi list [b, c] gives ["b","c"].
            if(TextUtils.isEmpty(imageUrl)) {
                picUrls = nativeResponse.getMultiPicUrls();
            } else {
                picUrls.add(imageUrl);
            }
            // When no URL exists, imageUrls stays null rather than becoming "[]".
            if (picUrls != null && !picUrls.isEmpty()) {
                JSONArray urlsJson = new JSONArray();
                for (String url : picUrls) {
                    urlsJson.put(url);
                }
                material.setImageUrls(urlsJson.toString());
            }

            material.setIconUrl(nativeResponse.getIconUrl());
            material.setVideoUrl(nativeResponse.getVideoUrl());
            material.setTitle(nativeResponse.getTitle());
            material.setDesc(nativeResponse.getDesc());
            material.setPackageName(nativeResponse.getAppPackage());
            // The cast requires the response to be an XAdNativeResponse; any other implementation
            // throws ClassCastException, which the catch absorbs, leaving appName and sourceJson
            // unset.
            material.setUniqueId(((XAdNativeResponse) nativeResponse).getUniqueId());
            material.setAppName(nativeResponse.getBrandName());

            // If findField returns null, setAccessible throws, the cache stays null, and the next
            // call repeats the lookup.
            if (responseField == null) {
                responseField = findField(nativeResponse, StringDecryptor.decrypt(""));
                responseField.setAccessible(true);
            }
            // The inner object's own class, not NativeResponse, is where the JSON field is
            // searched next.
            Object xNativeResponse = responseField.get(nativeResponse);

            if (jsonField == null) {
                jsonField = findField(xNativeResponse, StringDecryptor.decrypt(""));
                jsonField.setAccessible(true);
            }
            String jsonStr = (String) jsonField.get(xNativeResponse);
            // A null or malformed string throws here, and getString throws if the key is absent,
            // so sourceJson is set only when all three steps succeed.
            JSONObject jsonObject = new JSONObject(jsonStr);
            String sourceJson = jsonObject.getString(StringDecryptor.decrypt(""));
            material.setSourceJson(sourceJson);

        } catch (Exception e) {
            // Errors are printed and swallowed, so callers get a material back on every path.
            e.printStackTrace();
        }
        return material;
    }

    // 沿继承链查找声明的字段
    public static Field findField(Object target, String fieldName) {
        // Walks from the runtime class up through its superclasses and returns the first declared
        // field with that name, private ones included; returns null if no class below Object
        // declares it, or if target is null.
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
