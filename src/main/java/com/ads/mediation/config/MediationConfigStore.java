/*
 * Holds the mediation slot configuration as a JSON object keyed by group, persisted through
 * ISPUtils so it survives restarts. save replaces and persists the config. getSlots and getSlotMap
 * rebuild views of each group's item array on every call, and isSlotEnabled reads a per-group flag
 * through a cache that save clears. Parsing failures are swallowed, leaving empty or partial
 * results.
 */
package com.ads.mediation.config;

import android.content.Context;
import android.text.TextUtils;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.e.common.ISPUtils;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.ConfigSource;
import com.ralvivo.aaa.e.utils.SourceKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediationConfigStore implements ConfigSource {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MediationConfigStore instance;
    private JSONObject configJson;
    private long lastUpdateTime;
    private HashMap<String, Boolean> enabledCache = new HashMap<String, Boolean>();
    private ISPUtils spUtils = CM.use(ISPUtils.class);

    /**
     * Restores the last saved time, with 1 as the default, and the saved JSON. If reading or
     * parsing fails, configJson stays null and lastUpdateTime keeps whatever was read.
     */
    private MediationConfigStore() {
        try {
            Context context = CoreShadow.getInstance().getContext();
            lastUpdateTime = spUtils.getLong(context, StringDecryptor.decrypt(""), 1L);
            String str = spUtils.getString(context, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            configJson = new JSONObject(str);
        } catch (Exception e) {
            // Do Nothing
        }
    }

    public static MediationConfigStore getInstance() {
        if (instance == null) {
            synchronized (MediationConfigStore.class) {
                if (instance == null) {
                    instance = new MediationConfigStore();
                }
            }
        }
        return instance;
    }

    @Override
    public void save(JSONObject jSONObject) {
        try {
            // The in-memory fields are set before persisting, so a failure while persisting still
            // leaves the new config in memory. Clearing enabledCache, the last step, makes
            // isSlotEnabled re-read flags from the new JSON.
            this.configJson = jSONObject;
            this.lastUpdateTime = System.currentTimeMillis();
            Context context = CoreShadow.getInstance().getContext();
            spUtils.putLong(context, StringDecryptor.decrypt(""), lastUpdateTime);
            spUtils.putString(context, StringDecryptor.decrypt(""), jSONObject.toString());
            enabledCache.clear();
        } catch (Exception e) {
            // Do Nothing
        }
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public List<SlotItem> getSlots() {
        ArrayList<SlotItem> arrayList = new ArrayList<SlotItem>();
        try {
            Iterator<String> iterator = this.configJson.keys();
            while (iterator.hasNext()) {
                String str = (String) iterator.next();
                JSONObject optJSONObject = this.configJson.optJSONObject(str);
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray(StringDecryptor.decrypt(""));
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i = i + 1) {
                        JSONObject jSONObject = optJSONArray.getJSONObject(i);
                        SlotItem item = new SlotItem();
                        item.unitId = jSONObject.optString(StringDecryptor.decrypt(""));

                        JSONObject json = jSONObject.optJSONObject(StringDecryptor.decrypt(""));
                        if (json != null && !StringDecryptor.decrypt("").equals(json.toString())) {
                            item.timeoutMs = json.optInt(StringDecryptor.decrypt(""));
                            item.requestNum = json.optInt(StringDecryptor.decrypt(""));
                            arrayList.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Do Nothing
        }
        return arrayList;
    }

    @Override
    public Map<String, String> getSlotMap() {
        Map<String, String> slotMap = new HashMap<>();
        ArrayList<String> duplicatedKeys = new ArrayList<>();
        try {
            Iterator<String> iterator = this.configJson.keys();
            while (iterator.hasNext()) {
                String group = (String) iterator.next();
                JSONObject optJSONObject = this.configJson.optJSONObject(group);
                if (optJSONObject != null) {
                    JSONArray itemsJson = optJSONObject.optJSONArray(StringDecryptor.decrypt(""));
                    int length = itemsJson.length();
                    for (int i = 0; i < length; i = i + 1) {
                        JSONObject jSONObject = itemsJson.getJSONObject(i);
                        String slotKey = SourceKeys.toKey("", jSONObject.optString(StringDecryptor.decrypt("")));
                        String slotId = jSONObject.optString(StringDecryptor.decrypt(""));
                        if (slotMap.containsKey(slotKey)) {
                            String cachedId = slotMap.get(slotKey);
                            if (!TextUtils.isEmpty(cachedId) && !cachedId.equals(slotId)) {
                                slotMap.remove(slotKey);
                                duplicatedKeys.add(slotKey);
                            }
                        } else if (!duplicatedKeys.contains(slotKey)) {
                            slotMap.put(slotKey, slotId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Do Nothing
        }
        return slotMap;
    }

    @Override
    public JSONObject getConfig() {
        return this.configJson;
    }

    /**
     * Reads the group's boolean flag, false if absent, and caches it per normalized key. A missing
     * group returns false without caching, so it is looked up again on the next call.
     */
    public boolean isSlotEnabled(String str) {
        String key = SourceKeys.normalizeKey(str);
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (enabledCache.containsKey(key)) {
            Boolean bool = enabledCache.get(key);
            return bool != null && bool.booleanValue();
        } else if (this.configJson == null) {
            return false;
        } else {
            JSONObject json = this.configJson.optJSONObject(key);
            if (json == null) {
                return false;
            }
            boolean enabled = json.optBoolean(StringDecryptor.decrypt(""));
            enabledCache.put(key, enabled);
            return enabled;
        }
    }
}
