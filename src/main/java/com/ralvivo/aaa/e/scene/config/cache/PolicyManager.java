package com.ralvivo.aaa.e.scene.config.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.core.scene.data.config.model.SceneConfig2;
import com.ralvivo.aaa.core.scene.data.config.store.SceneConfigStore;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.network.core.RequestQueues;
import com.ralvivo.aaa.e.network.core.Response;
import com.ralvivo.aaa.e.network.request.HttpGetRequest;
import com.ralvivo.aaa.e.scene.api.helper.SceneStorage;
import com.ralvivo.aaa.e.scene.immersive.FlagConfigs;
import com.ralvivo.aaa.e.scene.wallpaper.ServiceLocator;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.PackageInfoProvider;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The scene config from the server (externalCtrlUrl), kept for the next start: a JSON object with
 * each scene type's config under its number and, optionally, "versions", the app versions the
 * scenes run on. A type it lacks takes the SDK's own config (FlagConfigs).
 */
public class PolicyManager implements SceneConfigStore {
    private static final String CACHE_KEY = "scene_policy";

    private final Context context;
    public String config;

    public PolicyManager(final Context context) {
        this.context = context;
        config = ServiceLocator.get(SceneStorage.class).getString(context, CACHE_KEY, null);
        String url = CM.use(IUrlsProvider.class).externalCtrlUrl(context);
        if (!CM.use(IStringUtils.class).isHttpUrl(url)) {
            return;
        }
        RequestQueues.get(context).add(new HttpGetRequest(1, url, new Response.Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                if (json(response.body) != null) {
                    config = response.body;
                    ServiceLocator.get(SceneStorage.class).putString(context, CACHE_KEY, config);
                }
            }

            @Override
            public void onErrorResponse(Response<String> response) {
            }
        }));
    }

    @Override
    public SceneConfig2 getConfig(int type) {
        JSONObject json = json(config);
        JSONObject scene = json == null ? null : json.optJSONObject(String.valueOf(type));
        return scene != null ? new SceneConfig2(scene) : FlagConfigs.get(type);
    }

    public boolean checkPackageVersions() {
        JSONObject json = json(config);
        JSONArray versions = json == null ? null : json.optJSONArray("versions");
        if (versions == null || versions.length() == 0) {
            return true;
        }
        String version = CM.use(PackageInfoProvider.class).getVersionName(context);
        for (int i = 0; i < versions.length(); i++) {
            if (versions.optString(i).equals(version)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject json(String text) {
        try {
            return TextUtils.isEmpty(text) ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
