/*
 * Stores and exposes the server slot configuration. save takes the JSON, and the getters read the
 * slots, slot map, raw config and last update time.
 */
package com.ralvivo.aaa.e.mediation.api;

import com.ads.mediation.config.SlotItem;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 服务端下发的广告位配置。
 */
public interface ConfigSource {
    void save(JSONObject config);

    long getLastUpdateTime();

    List<SlotItem> getSlots();

    Map<String, String> getSlotMap();

    JSONObject getConfig();
}
