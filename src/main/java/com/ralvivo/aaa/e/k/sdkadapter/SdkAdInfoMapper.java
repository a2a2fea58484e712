/*
 * Maps an SdkAd to an AdMaterialData through the entity of its SdkAdImpl. SdkAdLoader uses it once
 * an ad loads. Image mode is always 1, tracker URLs are packed as a JSON array into brandName, and
 * any exception leaves the remaining fields unset rather than failing the load.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.stone.aaa.SdkAd;
import com.stone.aaa.Tracker;
import com.stone.aaa.e.AbsAdvEntity;
import com.stone.aaa.f.SdkAdImpl;

import java.util.List;

import org.json.JSONArray;

public class SdkAdInfoMapper {

    public static AdData toMaterial(SdkAd sdkAd) {
        AdData adData = new AdMaterialData();
        try {
            SdkAdImpl splashAd = (SdkAdImpl) sdkAd;
            AbsAdvEntity entity = splashAd.getEntity();
            // Always 1 here, with no check of the ad type.
            adData.setImageMode(1);
            adData.setTitle(entity.getTitle());
            adData.setDesc(entity.getDesc());
            List<Tracker> trackers = entity.getTrackers();

            if (trackers != null && !trackers.isEmpty()) {
                JSONArray ja = new JSONArray();

                for (Tracker tracker : trackers) {
                    ja.put(tracker.getUrl());
                }
                adData.setBrandName(ja.toString());
            }

            adData.setIconUrl(entity.getIconUrl());
            adData.setAdId(entity.getAdId());
            adData.setButtonText(entity.getButtonText());
            // A non-download ad gets a null download URL even if the entity holds one.
            adData.setDownloadUrl(entity.isDownload() ? entity.getDownloadUrl() : null);
            adData.setAppName(entity.getAppName());
            adData.setPackageName(entity.getPackageName());
        } catch (Exception ignore) {

        }

        return adData;
    }
}
