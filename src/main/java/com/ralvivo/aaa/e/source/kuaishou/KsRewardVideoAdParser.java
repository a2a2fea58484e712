/*
 * Builds a KsAdInfo from a reward video ad by walking the SDK's private object graph with
 * reflection. The path runs from the ad's response object to its ad list and request id, then to
 * the first ad item's data, info and material objects. Most Field handles are cached in static
 * fields after their first lookup, but the top-level and h5 URL handles are looked up on each
 * call. Any exception stops the walk and returns what was copied so far.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;

import java.lang.reflect.Field;
import java.util.List;

public class KsRewardVideoAdParser {

    /**
     * Handle to the response object inside the reward ad. It is reassigned on every call.
     */
    public static Field adField;
    public static Field adListField;
    public static Field adItemField;
    public static Field adInfoField;
    public static Field materialField;
    public static Field materialListField;
    /**
     * Handle to the request id on the response object, whose value becomes the creative id.
     */
    public static Field llsidField;
    public static Field packageField;
    public static Field h5UrlField;
    public static Field landingUrlField;
    public static Field descField;
    public static Field appNameField;
    public static Field materialUrlField;
    /**
     * The cached handles are shared by all calls and stay tied to their declaring classes. An
     * object of another class makes Field.get throw IllegalArgumentException, which ends the copy.
     */
    public static Field iconUrlField;

    public static AdData toRewardVideoAd(KsRewardVideoAd ad) {
        AdData adInfo = new KsAdInfo();
        try {
            // Set as the first step, so every returned ad carries image mode 2, even one whose
            // reflection fails at once.
            adInfo.setImageMode(2);
            // If the first lookup returns null, it is repeated before the handle is made
            // accessible.
            adField = findField(ad, StringDecryptor.decrypt(""));
            if (adField == null) {
                adField = findField(ad, StringDecryptor.decrypt(""));
                adField.setAccessible(true);
            }
            adField.setAccessible(true);

            Object o = adField.get(ad);

            if (adListField == null) {
                adListField = findField(o, StringDecryptor.decrypt(""));
                adListField.setAccessible(true);
            }

            if (llsidField == null) {
                llsidField = findField(o, StringDecryptor.decrypt(""));
                llsidField.setAccessible(true);
            }
            // The id is stored through + "", so a null value gives "null". It is kept even when
            // the ad list turns out to be empty.
            adInfo.setCreativeId(llsidField.get(o) + "");
            List adList = (List) adListField.get(o);
            // Only the first ad in the list is used. A null or empty list leaves everything but
            // the creative id and image mode unset.
            if (adList != null && adList.size() > 0) {

                Object adItem = adList.get(0);

                if (adItemField == null) {
                    adItemField = findField(adItem, StringDecryptor.decrypt(""));
                    adItemField.setAccessible(true);
                }

                // The item's data object is the source of the description, package name, app name
                // and icon URL.
                Object adData = adItemField.get(adItem);

                if (descField == null) {
                    descField = findField(adData, StringDecryptor.decrypt(""));
                    descField.setAccessible(true);
                }
                String desc = (String) descField.get(adData);
                adInfo.setDesc(desc);

                if (packageField == null) {
                    packageField = findField(adData, StringDecryptor.decrypt(""));
                    packageField.setAccessible(true);
                }
                String packageName = (String) packageField.get(adData);
                adInfo.setPackageName(packageName);
                if (appNameField == null) {
                    appNameField = findField(adData, StringDecryptor.decrypt(""));
                    appNameField.setAccessible(true);
                }
                String appName = (String) appNameField.get(adData);
                adInfo.setAppName(appName);

                if (iconUrlField == null) {
                    iconUrlField = findField(adData, StringDecryptor.decrypt(""));
                    iconUrlField.setAccessible(true);
                }
                String iconUrl = (String) iconUrlField.get(adData);
                adInfo.setIconUrl(iconUrl);

                if (adInfoField == null) {
                    adInfoField = findField(adItem, StringDecryptor.decrypt(""));
                    adInfoField.setAccessible(true);
                }

                // The info object reached from the ad item holds the h5 and landing URLs.
                Object adInfoObject = adInfoField.get(adItem);
                // When the first read gives null or empty text, the lookup and read are repeated,
                // and that result is kept even if empty.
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
                String landingUrl = (String) landingUrlField.get(adInfoObject);
                // The landing URL is stored as the download URL.
                adInfo.setDownloadUrl(landingUrl);

                if (materialField == null) {
                    materialField = findField(adItem, StringDecryptor.decrypt(""));
                    materialField.setAccessible(true);
                }

                // The material object holds the feature list whose first entry supplies the video
                // URL.
                Object material = materialField.get(adItem);

                if (materialListField == null) {
                    materialListField = findField(material, StringDecryptor.decrypt(""));
                    materialListField.setAccessible(true);
                }
                List materialFeatureList = (List) materialListField.get(material);
                // Only the first feature's URL is used. A null or empty list leaves the video URL
                // null.
                if (materialFeatureList != null && materialFeatureList.size() > 0) {
                    Object feature = materialFeatureList.get(0);

                    if (materialUrlField == null) {
                        materialUrlField = findField(feature, StringDecryptor.decrypt(""));
                        materialUrlField.setAccessible(true);
                    }
                    String materialUrl = (String) materialUrlField.get(feature);
                    adInfo.setVideoUrl(materialUrl);
                }
            }
        } catch (Exception e) {
        }
        return adInfo;
    }

    /**
     * Walks the runtime class and its superclasses below Object and returns the first declared
     * field with this name. It returns null when none matches or when the instance is null.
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
