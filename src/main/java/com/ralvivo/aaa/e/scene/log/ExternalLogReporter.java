package com.ralvivo.aaa.e.scene.log;

import android.content.Context;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.network.core.RequestQueues;
import com.ralvivo.aaa.e.network.request.HttpPostRequest;
import com.ralvivo.aaa.e.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the scenes' events to the external log (externalLogUrl): "event" and, where there is
 * one, the scene type or resource code as "type".
 */
public class ExternalLogReporter {

    /** The screen came on. */
    public static void reportClear() {
        report("clear", 0);
    }

    /** The screen went off. */
    public static void reportDefault() {
        report("default", 0);
    }

    /** The user unlocked the phone. */
    public static void reportStart() {
        report("start", 0);
    }

    public static void reportResString(int code) {
        report("res", code);
    }

    public static void reportAdClick(int sceneType) {
        report("ad_click", sceneType);
    }

    public static void reportAdShow(int sceneType) {
        report("ad_show", sceneType);
    }

    private static void report(String event, int type) {
        Context context = CoreShadow.getInstance().getContext();
        if (context == null) {
            return;
        }
        String url = CM.use(IUrlsProvider.class).externalLogUrl(context);
        if (!CM.use(IStringUtils.class).isHttpUrl(url)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("type", String.valueOf(type));
        RequestQueues.get(context).add(new HttpPostRequest(1, url, params, null));
    }
}
