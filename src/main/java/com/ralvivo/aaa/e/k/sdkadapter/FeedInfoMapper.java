/*
 * Maps a FeedInfo to an AdMaterialData through the entity of its FeedInfoImpl. Unlike the other
 * mappers, it always uses image mode 2 and also copies the video URL. Exceptions are swallowed, so
 * a partly filled result is returned when a step fails.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.stone.aaa.FeedInfo;
import com.stone.aaa.Tracker;
import com.stone.aaa.e.AbsAdvEntity;
import com.stone.aaa.f.FeedInfoImpl;

import java.util.List;

import org.json.JSONArray;

public class FeedInfoMapper {

    public static AdData toMaterial(FeedInfo feedInfo) {
        AdData adData = new AdMaterialData();

        try {
            AbsAdvEntity entity = ((FeedInfoImpl) feedInfo).getEntity();
            // Fixed at 2 whatever the entity type, unlike the type check in AdInfoMapper.
            adData.setImageMode(2);
            adData.setTitle(entity.getTitle());
            adData.setDesc(entity.getDesc());
            // Trackers are read from the entity here. A null or empty list leaves brandName unset,
            // and otherwise it holds the URLs as a JSON array string.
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
            adData.setDownloadUrl(entity.isDownload() ? entity.getDownloadUrl() : null);
            adData.setAppName(entity.getAppName());
            adData.setPackageName(entity.getPackageName());
            // Only this mapper sets the video URL.
            adData.setVideoUrl(entity.getVideoUrl());
        } catch (Exception e) {

        }

        return adData;
    }
}
