/*
 * Builds a KsAdInfo from a native ad. It first uses the ad's public getters, then uses reflection
 * into private SDK objects for the request id, package name and click-through URLs. Reflected
 * handles are cached in static fields after their first lookup, except the top-level and h5 URL
 * handles, which are looked up on each call. Any exception stops the copy and returns whatever was
 * already set. The title is never set here.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class KsNativeAdParser {
    /**
     * Handle to the response object inside the native ad. It is reassigned on every call.
     */
    public static Field adField;
    public static Field adListField;
    public static Field adItemField;
    public static Field adInfoField;
    public static Field llsidField;
    public static Field packageField;

    public static Field h5UrlField;
    public static Field landingUrlField;

    public static AdData toNativeAd(KsNativeAd m) {
        KsAdInfo adInfo = new KsAdInfo();
        try {
            // The public getters run first, so their values stay in the result even if the
            // reflection below throws.
            adInfo.setDesc(m.getAdDescription());
            adInfo.setAppName(m.getAppName());

            List<KsImage> imageList = m.getImageList();
            // Each image's URL goes into a JSON array string in list order. An empty list gives []
            // while a null list leaves the field null.
            if (imageList != null) {
                JSONArray imageArray = new JSONArray();
                for (KsImage image : imageList) {
                    imageArray.put(image.getImageUrl());
                }
                adInfo.setImageList(imageArray.toString());
            }

            adInfo.setVideoUrl(m.getVideoUrl());

            adInfo.setIconUrl(m.getAppIconUrl());
            // Material type 1 maps to image mode 2 and any other type maps to 1; for example, type
            // 2 gives 1.
            adInfo.setImageMode(m.getMaterialType() == 1 ? 2 : 1);

            // If the first lookup returns null, it is repeated before the handle is made
            // accessible.
            adField = findField(m, StringDecryptor.decrypt(""));
            if (adField == null) {
                adField = findField(m, StringDecryptor.decrypt(""));
            }
            adField.setAccessible(true);
            Object ad = adField.get(m);

            if (adListField == null) {
                adListField = findField(ad, StringDecryptor.decrypt(""));
                adListField.setAccessible(true);
            }

            if (llsidField == null) {
                llsidField = findField(ad, StringDecryptor.decrypt(""));
                llsidField.setAccessible(true);
            }
            // The request id becomes the creative id through + "", so null turns into "null". It
            // is set before the ad list is checked.
            adInfo.setCreativeId(llsidField.get(ad) + "");

            List adList = (List) adListField.get(ad);
            // Only the first ad item is read. From its data object only the package name is taken,
            // because description, app name and icon came from the getters.
            if (adList != null && adList.size() > 0) {
                Object adItem = adList.get(0);
                if (adItemField == null) {
                    adItemField = findField(adItem, StringDecryptor.decrypt(""));
                    adItemField.setAccessible(true);
                }
                Object adData = adItemField.get(adItem);

                if (packageField == null) {
                    packageField = findField(adData, StringDecryptor.decrypt(""));
                    packageField.setAccessible(true);
                }
                String packageName = (String) packageField.get(adData);
                adInfo.setPackageName(packageName);

                if (adInfoField == null) {
                    adInfoField = findField(adItem, StringDecryptor.decrypt(""));
                    adInfoField.setAccessible(true);
                }
                Object adInfoObject = adInfoField.get(adItem);

                // When the first read gives null or empty text, the lookup and read are repeated,
                // and that result is kept.
                h5UrlField = findField(adInfoObject, StringDecryptor.decrypt(""));
                h5UrlField.setAccessible(true);
                String h5Url = (String) h5UrlField.get(adInfoObject);
                if (TextUtils.isEmpty(h5Url)) {
                    h5UrlField = findField(adInfoObject, StringDecryptor.decrypt(""));
                    h5UrlField.setAccessible(true);
                    h5Url = (String) h5UrlField.get(adInfoObject);
                }
                adInfo.setH5Url(h5Url);

                if (landingUrlField == null) {
                    landingUrlField = findField(adInfoObject, StringDecryptor.decrypt(""));
                    landingUrlField.setAccessible(true);
                }
                // The landing URL is stored as the download URL.
                String landingUrl = (String) landingUrlField.get(adInfoObject);
                adInfo.setDownloadUrl(landingUrl);
            }
        } catch (Exception e) {
        }
        return adInfo;
    }

    /**
     * Walks the runtime class and its superclasses below Object, returning the first declared
     * field with this name, or null if none matches or the instance is null.
     */
    protected static Field findField(Object instance, String name) {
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
