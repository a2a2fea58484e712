/*
 * Obtains an attribution pair, qid and srcPlat, keeps it in memory and persists it as a small JSON
 * string in KeyValueStore under key_src_qid_cache. The singleton reloads that cache when it is
 * built. requestAttribution POSTs the app's common params; an accepted reply rewrites the cache,
 * stops pending retries, answers the caller and alerts the registry listener when the stored value
 * changed. scheduleRetry repeats fetches on first open, getAttribution serves the cache before
 * going to the network, and saveAttribution lets outside code set the pair once.
 */
package com.zennorel.common.business.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zennorel.common.AwsParam;
import com.zennorel.common.business.http.HttpCallback;
import com.zennorel.common.business.http.HttpHelper;
import com.zennorel.common.business.http.HttpRequest;
import com.zennorel.common.business.prefs.KeyValueStore;
import com.zennorel.common.config.AppEnv;
import com.zennorel.common.config.ModuleFacade;
import com.zennorel.common.config2.IdProvider;
import com.zennorel.common.interfaces.IAttributionInfoListener;
import com.zennorel.common.interfaces.outer.IAttributionInfoCallback;
import com.zennorel.common.listener.ListenerRegistry;
import com.zennorel.common.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AttributionManager {
    /**
     * Bound to the main looper, so retry runs and their cancellation both happen on the main
     * thread, where HttpHelper also delivers its callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static volatile AttributionManager instance;

    /**
     * Counts retry runs across every scheduleRetry chain and is never reset, so at most seven
     * retry fetches happen for this instance.
     */
    private int retryCount;
    private String qid;
    private String srcPlat;

    private AttributionManager() {
        // Restores the last persisted pair so the getters and getAttribution have values before
        // any network reply.
        parseCache(KeyValueStore.getInstance().getString("key_src_qid_cache", ""));
    }

    /**
     * Double-checked locking over the volatile field builds one instance even when first called
     * from several threads at once.
     */
    public static AttributionManager getInstance() {
        if (instance == null) {
            synchronized (AttributionManager.class) {
                if (instance == null) {
                    instance = new AttributionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Missing keys come back as empty strings from optString; text that is not valid JSON is
     * logged and leaves qid and srcPlat as they were, and empty input is ignored.
     */
    private void parseCache(String cache) {
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                qid = jsonObject.optString("");
                srcPlat = jsonObject.optString("srcplat");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns silently when the switch below is off, so the callback then gets neither onSuccess
     * nor onFail; otherwise the outcome reaches a non-null callback through one of them.
     */
    public void requestAttribution(final IAttributionInfoCallback attributionCallback) {
        String flavor = ModuleFacade.getInstance().getFlavor();
        boolean onOff;
        // For the flavors matched here the fetch always runs; any other flavor depends on the
        // ext-source-onoff value from LogConfig.
        if ("".equals(flavor) || "".equals(flavor)) {
            onOff = true;
        } else {
            onOff = LogConfig.getInstance().isExtSourceOn();
        }

        if (!onOff) {
            return;
        }

        // A fresh map is filled with the common params, which the request encrypts before sending.
        Map<String, String> params = new HashMap<>();
        params.putAll(AwsParam.getAppCommonParamMap());

        HttpHelper.request(new HttpRequest.Builder()
                .url(IdProvider.getSecondaryId())
                .params(params)
                .post()
                .encryptParams().build(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        if ("0".equals(code)) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // A reply is accepted only when code is the string 0 and data holds
                            // both keys; anything else, including text that fails to parse, falls
                            // through to onFail below.
                            if (data != null && data.has("") && data.has("srcplat")) {

                                // Computed before the overwrite: with no cache yet the old value
                                // is empty and differs from data, so the first accepted reply
                                // notifies, while an identical repeat reply does not.
                                boolean notify = !TextUtils.equals(KeyValueStore.getInstance().getString("key_src_qid_cache", ""), data.toString());

                                KeyValueStore.getInstance().putString("key_src_qid_cache", data.toString());
                                parseCache(data.toString());
                                // On first open this drops the retry run already posted before the
                                // reply arrived, which ends the scheduleRetry chain.
                                cancelRetry();
                                if (attributionCallback != null) {
                                    attributionCallback.onSuccess(qid, srcPlat);
                                }
                                if (notify) {
                                    notifyListener();
                                }
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (attributionCallback != null) {
                    attributionCallback.onFail();
                }
            }

            @Override
            public void onFail(String error) {
                if (attributionCallback != null) {
                    attributionCallback.onFail();
                }
            }
        });
    }

    private void notifyListener() {
        IAttributionInfoListener listener = ListenerRegistry.getInstance().getAttributionListener();
        if (listener != null) {
            listener.callback(qid, srcPlat);
        }
    }

    /**
     * Only on first open. The first run fires after 5s and each run re-posts itself, 5s after the
     * first run and 60s after later ones. Fetches therefore happen at about 5s, 10s, 70s, 130s and
     * so on, up to the seventh at 310s. The run posted after that sees retryCount at 7 and stops.
     */
    public void scheduleRetry() {
        if (AppEnv.isFirstOpen()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount < 7) {
                        ++retryCount;
                        requestAttribution(null);
                        if (retryCount >= 2) {
                            // 1分钟后重试
                            handler.postDelayed(this, 60 * 1000);
                        } else {
                            // 5s后重试
                            handler.postDelayed(this, 5 * 1000);
                        }
                    }
                }
            }, 5 * 1000);
        }
    }

    /**
     * Clears every pending message on this class's own handler, which only ever holds retry runs,
     * so a chain stops because its next run never executes.
     */
    private void cancelRetry() {
        if (AppEnv.isFirstOpen()) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Before init it returns without calling back. A non-empty cache string is answered at once
     * from the in-memory fields, which can be empty strings if the cached JSON lacked a key; only
     * an empty cache starts a fetch.
     */
    public void getAttribution(IAttributionInfoCallback callback) {
        if (!AppEnv.isInitialized()) {
            return;
        }

        if (!StringUtil.isEmptyOrNull(KeyValueStore.getInstance().getString("key_src_qid_cache", ""))) {
            if (callback != null) {
                callback.onSuccess(qid, srcPlat);
            }
        } else {
            requestAttribution(callback);
        }
    }

    /**
     * Accepted at most once while the stored key_has_set_attribution_info flag stays set. Calls
     * before init, for the flavors matched below, or with an empty or null value are ignored.
     */
    public void saveAttribution(String qid, String srcPlat) {
        if (!AppEnv.isInitialized()) {
            return;
        }
        String flavor = ModuleFacade.getInstance().getFlavor();
        if ("".equals(flavor) || "".equals(flavor)) {
            return;
        }
        if (StringUtil.isEmptyOrNull(qid) || StringUtil.isEmptyOrNull(srcPlat)) {
            return;
        }
        if (KeyValueStore.getInstance().getBoolean("key_has_set_attribution_info", false)) {
            return;
        }
        this.qid = qid;
        this.srcPlat = srcPlat;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", this.qid);
            jsonObject.put("srcplat", this.srcPlat);
            // Written in the same shape that parseCache reads, so the pair survives a restart; the
            // registry's outer callbacks are told directly, and notifyListener is not called.
            KeyValueStore.getInstance().putString("key_src_qid_cache", jsonObject.toString());
            KeyValueStore.getInstance().putBoolean("key_has_set_attribution_info", true);
            List<IAttributionInfoCallback> outerCallbacks = ListenerRegistry.getInstance().getOuterCallbacks();
            if (outerCallbacks != null) {
                for (IAttributionInfoCallback outerCallback : outerCallbacks) {
                    if (outerCallback != null) {
                        outerCallback.onSuccess(this.qid, this.srcPlat);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getQid() {
        return qid;
    }

    public String getSrcPlat() {
        return srcPlat;
    }
}
