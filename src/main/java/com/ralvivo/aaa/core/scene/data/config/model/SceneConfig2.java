package com.ralvivo.aaa.core.scene.data.config.model;

import org.json.JSONObject;

/**
 * One scene type's config: its switch, the gaps between shows, the daily limit, the rotation of
 * its pop-ups (one letter each) and the ad slot (pgtype) of their feed ad.
 */
public class SceneConfig2 {
    private final JSONObject json;

    public SceneConfig2(JSONObject json) {
        this.json = json;
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled");
    }

    public boolean isAllowed() {
        return json.optBoolean("allowed");
    }

    public long getIntervalMillis() {
        return json.optLong("interval") * 1000L;
    }

    public int getDelaySeconds() {
        return json.optInt("delay");
    }

    public int getDailyLimit() {
        return json.optInt("daily");
    }

    public String getRotation() {
        return json.optString("rotation");
    }

    public String getPgtype() {
        return json.optString("pgtype");
    }
}
