package com.ralvivo.aaa.core.source.yky;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardAdConverter {
    private static Field adField;
    private static Field responseField;

    public static AdData convert(RewardAd source) {
        AdData materialData = new MaterialInfoImpl();
        //视频
        materialData.setMaterialType(2);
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
            //视频封面
            JSONObject materialInfo = new JSONObject(jsonObject.optString(StringDecryptor.decrypt("")));
            materialData.setCoverUrl(materialInfo.optString(StringDecryptor.decrypt("")));
            //视频链接
            JSONObject materialInfoMeta = new JSONObject(materialInfo.optString(StringDecryptor.decrypt("")));
            String materialUrl = materialInfoMeta.optString(StringDecryptor.decrypt(""));
            if (materialUrl != null) {
                JSONArray materialJsonArray = new JSONArray();
                materialJsonArray.put(materialUrl);
                materialData.setMaterialUrls(materialJsonArray.toString());
            }

            //标题描述
            JSONObject titleDescMaterialInfo = new JSONObject(jsonObject.optString(StringDecryptor.decrypt("")));
            materialData.setTitle(titleDescMaterialInfo.optString(StringDecryptor.decrypt("")));
            materialData.setDescription(titleDescMaterialInfo.optString(StringDecryptor.decrypt("")));

        } catch (Exception e) {

        }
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
