/*
 * Fetches a dialog style number from the server and keeps it in preferences for later reads.
 * syncDiaStyle posts the OS and app version to the style URL. When a non-empty reply parses to a
 * StyleBean, it stores that bean's diaStyle under key_gold_dia_style, which getDiaStyle reads.
 * Failures and empty or unparsable replies leave the stored value untouched, so getDiaStyle
 * returns 0 until some sync has stored a value.
 */
package com.soldetec.business.walk.api;

import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.walk.bean.StyleBean;
import com.soldetec.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class DiaStyleHelper {

    public static void syncDiaStyle() {
        Map<String, String> params = new HashMap();
        params.put("os", AppConfig.getOs());
        params.put("appver", AppConfig.getAppVersion());
        HttpClient.post(ApiUrls.styleUrl, params, new HttpCallback() {
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    StyleBean bean = JsonUtils.fromJson(result, StyleBean.class);
                    if (bean != null) {
                        PreferenceStore.put("key_gold_dia_style", bean.getDiaStyle());
                    }
                }
            }

            public void onFailure(String errorMsg) {
            }
        });
    }

    public static int getDiaStyle() {
        return PreferenceStore.getInt("key_gold_dia_style", 0);
    }
}
