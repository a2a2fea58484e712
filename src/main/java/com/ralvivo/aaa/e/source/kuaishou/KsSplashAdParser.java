/*
 * Builds a KsAdInfo from a splash ad by reading the SDK's AdResultData through a reflected private
 * field. It then copies the request id from the first template and the ad details from that
 * template's first AdInfo. The Field handle is looked up once and cached. Image mode is set to 1
 * before the try. Any exception, such as an empty template list, ends the copy and returns what
 * was set so far.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class KsSplashAdParser {
    /**
     * Handle to the AdResultData inside the splash ad. Once set, it is shared by every later call.
     */
    public static Field adField;

    public static AdData toSplashAd(KsSplashScreenAd ad) {
        KsAdInfo adInfo = new KsAdInfo();

        adInfo.setImageMode(1);

        try {

            if (adField == null) {
                adField = findField(ad, StringDecryptor.decrypt("EA=="));
                adField.setAccessible(true);
            }
            AdResultData data = (AdResultData) adField.get(ad);
            AdTemplate template = data.adTemplateList.get(0);
            // The template's llsid becomes the creative id. It is set before the ad info list is
            // checked, so it survives an empty list.
            adInfo.setCreativeId(template.llsid + "");
            List<AdInfo> adInfoList = template.adInfoList;
            if (adInfoList != null && adInfoList.size() > 0) {

                AdInfo adRaw = adInfoList.get(0);

                AdInfo.AdBaseInfo baseInfo = adRaw.adBaseInfo;
                adInfo.setDesc(baseInfo.adDescription);

                // The title prefers the app name and falls back to the product name when the app
                // name is null or empty. For example, an empty app name with product name X gives
                // X.
                adInfo.setTitle(TextUtils.isEmpty(baseInfo.appName) ? baseInfo.productName : baseInfo.appName);

                adInfo.setAppName(baseInfo.appName);
                adInfo.setPackageName(baseInfo.appPackageName);

                adInfo.setIconUrl(baseInfo.appIconUrl);

                AdInfo.AdConversionInfo conversionInfo = adRaw.adConversionInfo;
                adInfo.setDownloadUrl(conversionInfo.appDownloadUrl);
                adInfo.setH5Url(conversionInfo.h5Url);

                AdInfo.AdMaterialInfo materialInfo = adRaw.adMaterialInfo;
                List<AdInfo.AdMaterialInfo.MaterialFeature> materialList = materialInfo.materialFeatureList;

                // Only the first material URL is stored, as a one-element JSON image list. An
                // empty material list throws here, which leaves the image list unset.
                JSONArray imageList = new JSONArray();
                imageList.put(materialList.get(0).materialUrl);
                adInfo.setImageList(imageList.toString());
            }

        } catch (Exception e) {

        }


        return adInfo;
    }

    /**
     * Walks the runtime class and its superclasses below Object and returns the first declared
     * field with this name. It returns null if none matches or the instance is null.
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
