/*
 * Builds an AdMaterialData from an engine ad by casting it to AdInfoImpl, reading its entity and
 * copying the fields one by one. Any exception during the copy is caught and dropped. The caller
 * therefore always gets a non-null object, but fields after the failing step stay unset.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.stone.aaa.AdInfo;
import com.stone.aaa.AdType;
import com.stone.aaa.Tracker;
import com.stone.aaa.e.AbsAdvEntity;
import com.stone.aaa.f.AdInfoImpl;

import java.util.List;

import org.json.JSONArray;

public class AdInfoMapper {

    public static AdData toMaterial(AdInfo adInfo) {
        AdData adData = new AdMaterialData();
        try {
            AdInfoImpl realAdInfo = (AdInfoImpl) adInfo;
            AbsAdvEntity entity = realAdInfo.getEntity();
            // Download-type ads get image mode 2 and every other type gets 1.
            if (entity.getType() == AdType.DOWNLOAD) {
                adData.setImageMode(2);
            } else {
                adData.setImageMode(1);
            }
            adData.setTitle(entity.getTitle());
            adData.setDesc(entity.getDesc());
            List<Tracker> trackers = realAdInfo.getTrackers();
            // Tracker URLs go into brandName as a JSON array: URLs a and b give ["a","b"]. A null
            // or empty list leaves brandName unset.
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
            // The download URL is copied only when the entity says it is a download, and is null
            // otherwise.
            adData.setDownloadUrl(entity.isDownload() ? entity.getDownloadUrl() : null);
            adData.setAppName(entity.getAppName());
            adData.setPackageName(entity.getPackageName());
        } catch (Exception ignore) {

        }
        return adData;
    }
}
