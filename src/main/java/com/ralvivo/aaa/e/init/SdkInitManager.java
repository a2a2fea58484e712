/*
 * Starts third-party ad SDKs from a map of source name to ad id. A static table links each name to
 * an SdkInitializer, and initAll calls the matching initializer for each map entry. initFromConfig
 * builds the map from an AdConfig's slots. The same kind of map can be stored as JSON through
 * ISPUtils under CACHE_KEY by saveToCache and replayed later by initFromCache.
 * initFromCacheIfAbsent runs a supplied map only while nothing is cached.
 */
package com.ralvivo.aaa.e.init;

import android.text.TextUtils;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.e.common.ISPUtils;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.k.sdkadapter.MediationSdkInitializer;
import com.ads.core.sdk.keys.Config;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ads.mediation.config.AdConfig;
import com.ads.mediation.config.SlotItem;
import com.ralvivo.aaa.e.source.baidu.BDInitUtils;
import com.ralvivo.ads.source.csj.CSJInitUtils;
import com.ads.mediation.source.gdt.GDTInitUtils;
import com.ralvivo.aaa.e.source.juhe.JHInitUtils;
import com.ralvivo.aaa.e.source.kuaishou.KSInitUtils;
import com.ralvivo.aaa.core.source.yky.YKYInitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitManager {

    /**
     * Storage key for the cached name-to-id JSON, resolved once at class load.
     */
    private static final String CACHE_KEY = StringDecryptor.decrypt("");
    /**
     * Maps a source name to its initializer. It is filled once in the static block and read by
     * initAll; if two keys resolve to the same string, the later put replaces the earlier
     * initializer.
     */
    private static Map<String, SdkInitializer> initializers = new HashMap<>();

    private static ISPUtils ispUtils = CM.use(ISPUtils.class);

    static {
        initializers.put(StringDecryptor.decrypt(""), new CSJInitUtils());
        initializers.put(StringDecryptor.decrypt(""), new GDTInitUtils());
        initializers.put(StringDecryptor.decrypt(""), new MediationSdkInitializer());
        initializers.put(StringDecryptor.decrypt(""), new KSInitUtils());
        initializers.put(StringDecryptor.decrypt(""), new BDInitUtils());
        initializers.put(StringDecryptor.decrypt(""), new JHInitUtils());
        initializers.put(StringDecryptor.decrypt(""), new YKYInitUtils());
    }

    /**
     * Collects one ad id per slot name, with regular slots taking precedence over backup slots and
     * backup slots over the fallback slot, since a name is added only if it is not yet present.
     * Example: slots [A:1, B:2] with backup [A:9, C:3] give {A:1, B:2, C:3}. Nothing is persisted
     * here.
     */
    public static void initFromConfig(AdConfig config) {
        if(config == null) {
            return;
        }

        HashMap<String, String> initMap = new HashMap<>();

        if (config.getSlots() != null && !config.getSlots().isEmpty()) {
            // Iterates over a copy, so the loop does not walk the collection that getSlots
            // returns.
            final List<SlotItem> list = new ArrayList<>(config.getSlots());
            for (SlotItem item : list) {
                // The first occurrence of a name wins; later entries with the same name are
                // ignored even when their ids differ.
                if(initMap.containsKey(item.name)) {
                    continue;
                }
                initMap.put(item.name, item.adId);
            }
        }

        if (config.getBackupSlots() != null && !config.getBackupSlots().isEmpty()) {
            final List<SlotItem> list = new ArrayList<>(config.getBackupSlots());
            for (SlotItem item : list) {
                if(initMap.containsKey(item.name)) {
                    continue;
                }
                initMap.put(item.name, item.adId);
            }
        }

        // The fallback slot is added only when no earlier slot used its name.
        if(config.getFallbackSlot() != null) {
            SlotItem item = config.getFallbackSlot();
            if(!initMap.containsKey(item.name)) {
                initMap.put(item.name, item.adId);
            }
        }

        // Names with no entry in the initializer table cause no call at all.
        initAll(initMap);
    }

    /**
     * Initializes from the supplied map only when the cache holds no value (null or empty string).
     * If anything is cached, it returns and leaves startup to initFromCache. The map is not saved
     * here.
     */
    public static void initFromCacheIfAbsent(Map<String, String> sdkInitMap) {
        String cached = ispUtils.getString(CoreShadow.getInstance().getContext(), CACHE_KEY, Config.empty);
        if (!TextUtils.isEmpty(cached)) {
            return;
        }

        if(sdkInitMap.isEmpty()) {
            return;
        }

        initAll(sdkInitMap);
    }

    /**
     * Serializes the map as a flat JSON object of name to id and overwrites the cached value. An
     * empty map returns early and leaves the existing cache as it was, rather than clearing it.
     */
    public static void saveToCache(Map<String, String> sdkInitMap) {
        if(sdkInitMap.isEmpty()) {
            return;
        }

        JSONObject object = new JSONObject();

        for (Map.Entry<String, String> entry : sdkInitMap.entrySet()) {
            try {
                // String.valueOf turns a null key into the text "null"; a failing put only skips
                // that one entry.
                object.put(String.valueOf(entry.getKey()), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ispUtils.putString(CoreShadow.getInstance().getContext(), CACHE_KEY, object.toString());
    }

    /**
     * Reports whether a class with this fully qualified name can be loaded. Class.forName also
     * runs the class's static initializer, and only ClassNotFoundException becomes false, so
     * linkage errors still propagate.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Replays the last saved map; nothing happens if the cache is empty or its JSON yields no
     * entries.
     */
    public static void initFromCache() {
        String cached = ispUtils.getString(CoreShadow.getInstance().getContext(), CACHE_KEY, Config.empty);
        if(TextUtils.isEmpty(cached)) {
            return;
        }

        Map<String, String> map = parseJson(cached);
        if(map.isEmpty()) {
            return;
        }

        initAll(map);
    }

    /**
     * For each entry whose name has a registered initializer, calls initSdk with the app context
     * and that entry's id. The call order follows the map's iteration order, which a HashMap does
     * not fix.
     */
    private static void initAll(Map<String, String> sdkInitMap) {
        for (Map.Entry<String, String> entry : sdkInitMap.entrySet()) {
            if (initializers.containsKey(entry.getKey())) {
                initializers.get(entry.getKey()).initSdk(CoreShadow.getInstance().getContext(), entry.getValue());
            }
        }
    }

    /**
     * Parses a flat JSON object into a name-to-string map. On malformed JSON the exception is
     * printed and any entries read before the failure are returned, possibly none.
     */
    private static Map<String, String> parseJson(String cached) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(cached);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
