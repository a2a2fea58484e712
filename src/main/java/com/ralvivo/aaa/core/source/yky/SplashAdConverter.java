package com.ralvivo.aaa.core.source.yky;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashAdConverter {
    private static Field adField;
    private static Field responseField;

    public static AdData convert(SplashAd source) {
        AdData materialData = new MaterialInfoImpl();
        try {
            if (adField == null) {
                adField = findField(source, StringDecryptor.decrypt(""));
                adField.setAccessible(true);
            }

            Object obj = adField.get(source);

            if (responseField == null) {
                responseField = findField(obj, StringDecryptor.decrypt(""));
                responseField.setAccessible(true);
            }
            Sspservice.SspResponse sspResponse = (Sspservice.SspResponse) responseField.get(obj);
            materialData.setRequestId(sspResponse.requestId);

            Sspservice.Adm adm = sspResponse.posAd[0].ad[0].adm;
            materialData.setAppName(adm.appName);
            materialData.setPackageName(adm.packageName);
            //apk下载地址
            materialData.setDownloadUrl(adm.downloadUrl);

            materialData.setIconUrl(adm.appIconUrl);
            materialData.setLandingPageUrl(adm.landingPage);

            JSONObject jsonObject = new JSONObject(adm.creativeContent);
            JSONObject materialInfo = new JSONObject(jsonObject.optString(StringDecryptor.decrypt("")));
            String materialUrl = materialInfo.optString(StringDecryptor.decrypt(""));
            if (materialUrl != null) {
                JSONArray materialJsonArray = new JSONArray();
                materialJsonArray.put(materialUrl);
                materialData.setMaterialUrls(materialJsonArray.toString());
            }
        } catch (Exception e) {

        }
        materialData.setMaterialType(1);
        return materialData;
    }

    public static Field findField(Object instance, String name) {
        try {
            Class clazz = instance.getClass();
            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    // ignore and search next
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Exception e) {

        }
        return null;
    }
}
