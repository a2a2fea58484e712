/*
 * Builds a mediation AdData from a Kuaishou draw ad by reading the SDK's internal ad template
 * through reflection instead of a public getter. buildMaterial finds a template field on the ad,
 * then a list-of-AdInfo field and a key field on that template, and copies the creative id, text,
 * links, video URL and cover into a KsAdInfo. findDeclaredField walks the class hierarchy to
 * locate each field. The three Field handles live in static fields shared by every call. Any
 * failure is swallowed, so the caller gets whatever was set before it.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.ralvivo.aaa.e.codec.Obfuscator;
import com.ralvivo.aaa.e.mediation.api.AdData;

import java.lang.reflect.Field;
import java.util.List;

public class KsDrawAdHelper {
    public KsDrawAdHelper() {
    }

    public static AdData buildMaterial(KsDrawAd pAdPlacement) {
        KsAdInfo adData = new KsAdInfo();

        // Set before the try block, so even a result whose reflection failed carries image mode 2.
        adData.setImageMode(2);

        try {
            // 通过反射读取广告模板中的广告信息，找不到时按备用字段名再次查找
            adTemplateField = findDeclaredField(pAdPlacement, Obfuscator.decrypt(""));
            if (adTemplateField == null) {
                adTemplateField = findDeclaredField(pAdPlacement, Obfuscator.decrypt(""));
            }
            // findDeclaredField returns null when no class in the hierarchy has the name;
            // setAccessible then throws NullPointerException, which the catch absorbs, leaving
            // only the image mode set.
            adTemplateField.setAccessible(true);

            Object mAdTemplateObject = adTemplateField.get(pAdPlacement);

            // Unlike the template field, which is looked up on every call, this handle is resolved
            // once and reused for all later ads, so it relies on every template having the class
            // seen the first time.
            if (adInfoListField == null) {
                adInfoListField = findDeclaredField(mAdTemplateObject, Obfuscator.decrypt(""));
                adInfoListField.setAccessible(true);
            }

            if (adKeyField == null) {
                adKeyField = findDeclaredField(mAdTemplateObject, Obfuscator.decrypt(""));
                adKeyField.setAccessible(true);

            }

            // Concatenating with an empty string turns the key into text, and a null key into the
            // text "null".
            adData.setCreativeId(adKeyField.get(mAdTemplateObject) + "");

            List<AdInfo> adInfos = (List<AdInfo>) adInfoListField.get(mAdTemplateObject);
            // Only the first AdInfo is read; a null or empty list leaves every text and link
            // unset.
            if (adInfos != null && adInfos.size() > 0) {
                AdInfo adInfo = (AdInfo) adInfos.get(0);
                AdInfo.AdBaseInfo baseInfo = adInfo.adBaseInfo;
                adData.setDesc(baseInfo.adDescription);
                // The title falls back to the product name when appName is null or empty, e.g.
                // appName "" with productName "Game" gives the title "Game".
                adData.setTitle(TextUtils.isEmpty(baseInfo.appName) ? baseInfo.productName : baseInfo.appName);
                adData.setAppName(baseInfo.appName);
                adData.setPackageName(baseInfo.appPackageName);
                adData.setIconUrl(baseInfo.appIconUrl);
                adData.setDownloadUrl(adInfo.adConversionInfo.appDownloadUrl);
                // isEmpty is called on h5Url directly, so a null h5Url throws and stops the copy
                // here; an empty one is replaced by the deep link.
                adData.setH5Url(adInfo.adConversionInfo.h5Url.isEmpty() ? adInfo.adConversionInfo.deeplinkUrl : adInfo.adConversionInfo.h5Url);
                // Video and cover both come from the first material feature; an empty feature list
                // throws IndexOutOfBoundsException, which is caught, keeping the fields already
                // set above.
                adData.setVideoUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                adData.setImageList(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
            }
        } catch (Exception ignored) {
        }

        return adData;
    }

    /**
     * Tries the object's own class, then each superclass up to but not including Object, returning
     * the first declared field with that exact name, whatever its visibility, which is why callers
     * still call setAccessible. Returns null when no class has it, and also when the object is
     * null, because the getClass failure is caught.
     */
    protected static Field findDeclaredField(Object pAdPlacement, String pFieldName) {
        try {
            Class pClazz = pAdPlacement.getClass();

            while (pClazz != Object.class) {
                try {
                    return pClazz.getDeclaredField(pFieldName);
                } catch (NoSuchFieldException e) {
                    pClazz = pClazz.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static Field adTemplateField;
    public static Field adInfoListField;
    public static Field adKeyField;
}
