package com.ralvivo.aaa.core.source.yky;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdConverter {
    private static Field beanField;

    public static AdData convert(NativeAd source) {
        AdData materialData = new MaterialInfoImpl();
        try {
            int materialType = 1;
            if (source.getMediaMode() == 1002) {
                materialType = 2;
            }
            materialData.setMaterialType(materialType);

            if (beanField == null) {
                beanField = findField(source, StringDecryptor.decrypt(""));
                beanField.setAccessible(true);
            }
            AdBean bean = (AdBean) beanField.get(source);

            materialData.setRequestId(bean.getRequestId());
            Sspservice.Adm adm = bean.getAdm();
            materialData.setAppName(adm.appName);
            materialData.setPackageName(adm.packageName);
            //apk下载地址
            materialData.setDownloadUrl(adm.downloadUrl);

            materialData.setIconUrl(adm.appIconUrl);

            materialData.setLandingPageUrl(adm.landingPage);
            materialData.setTitle(source.getTitle());
            materialData.setDescription(source.getDescription());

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
