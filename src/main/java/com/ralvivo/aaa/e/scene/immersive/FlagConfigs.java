package com.ralvivo.aaa.e.scene.immersive;

import com.ralvivo.aaa.core.scene.SceneConstants;
import com.ralvivo.aaa.core.scene.data.config.model.SceneConfig2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scene configs the SDK ships with, used where the server's config has none: the pop-up
 * scenes every 30 minutes at most, 10 a day, rotating battery, clean remain, clean waste and the
 * clean screen, with the app's feed slot.
 */
public class FlagConfigs {
    private static final String POPUP_SCENES = "{\"enabled\":true,\"allowed\":true,\"interval\":1800,\"delay\":0,"
            + "\"daily\":10,\"rotation\":\"brwc\",\"pgtype\":\"bignormal\"}";

    public static boolean isFlagSupported(int type) {
        return get(type) != null;
    }

    public static SceneConfig2 get(int type) {
        try {
            return type == SceneConstants.TYPE_POPUP ? new SceneConfig2(new JSONObject(POPUP_SCENES)) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
