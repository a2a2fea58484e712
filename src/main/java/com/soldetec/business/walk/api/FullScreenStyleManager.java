/*
 * Downloads full-screen style settings and caches them in preferences, one JSON object per scene
 * key that maps ad type to style type. getStyleType reads only that cache, so until fetchStyles
 * has succeeded once, every lookup returns style 1. Stored entries are overwritten per scene and
 * never cleared, so a scene missing from a later response keeps its earlier value.
 */
package com.soldetec.business.walk.api;

import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.walk.bean.FullScreenStyleBean;
import com.soldetec.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenStyleManager {
    public static void fetchStyles() {
        // The request is sent without parameters; a failure is ignored and cached values stay as
        // they were.
        HttpClient.request(ApiUrls.styleV2Url, null, new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (TextUtils.isEmpty(responseData)) {
                    return;
                }
                FullScreenStyleBean bean = JsonUtils.fromJson(responseData, FullScreenStyleBean.class);
                if (bean == null) {
                    return;
                }
                List<FullScreenStyleBean.Data> list = bean.getData();
                if (list != null) {
                    // Groups response rows by scene key. A repeated (scene, ad type) pair keeps
                    // the later row's style, because put overwrites.
                    Map<String, JSONObject> map = new HashMap<>();
                    // key:scene_key->advType->styleType
                    for (FullScreenStyleBean.Data data : list) {
                        String sceneKey = data.getKey();
                        JSONObject json = map.get(sceneKey);
                        if (json == null) {
                            json = new JSONObject();
                            map.put(sceneKey, json);
                        }
                        String advType = data.adv_type;
                        int styleType = data.style_type;
                        try {
                            // Example: rows (scene "a", adv "2", style 3) and (scene "a", adv "5",
                            // style 1) produce {"2":3,"5":1}, stored under
                            // "full_screen_style_prefix_a".
                            json.put(advType, styleType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // 保存样式数据
                    Set<String> sceneKeys = map.keySet();
                    for (String sceneKey : sceneKeys) {
                        JSONObject json = map.get(sceneKey);
                        // Each scene's stored JSON is replaced as a whole, not merged with the
                        // previous value.
                        PreferenceStore.putString(getStylePrefKey(sceneKey), json.toString());
                    }
                }
            }

            @Override
            public void onFailure(String errorData) {}
        });
    }

    private static String getStylePrefKey(String sceneKey) {
        return "full_screen_style_prefix_" + sceneKey;
    }

    /**
     * Lookup order is the exact ad type, then the entry under key "1", then 1. Example: with
     * {"1":2,"5":4} stored, advType 5 gives 4 and advType 7 gives 2. A missing or unparseable
     * entry gives 1.
     */
    public static int getStyleType(String sceneKey, int advType) {
        String prefKey = getStylePrefKey(sceneKey);
        String json = PreferenceStore.getString(prefKey, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int styleType = jsonObject.optInt(String.valueOf(advType), -1);
                // A stored negative style is treated as missing as well.
                if (styleType < 0) {
                    styleType = jsonObject.optInt(getDefaultStyleKey(advType), 1);
                }
                return styleType;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    private static String getDefaultStyleKey(int advType) {
        // The fallback key is "1" whatever advType is passed.
        return "1";
    }
}
