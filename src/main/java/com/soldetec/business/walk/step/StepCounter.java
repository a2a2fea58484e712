/*
 * Keeps a step total from the step sensor and syncs it with the server. startListening registers
 * this object with StepSensorManager. onStepDataUpdated turns raw sensor counts into deltas added
 * to stepNumber and passes the total to the StepValueListener. DoneCallback fires on the first
 * reading or on a failed registration, so the caller can then request. Server replies replace
 * stepNumber and syncWechat and store a lastKey that buildRequestParams sends back. requestSteps
 * and getSteps go through postRequest, which throttles and retries once, while the other two sync
 * calls post directly.
 */
package com.soldetec.business.walk.step;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.report.SocketStateReporter;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.walk.bean.StepData;
import com.soldetec.business.walk.callback.ResultListener;
import com.soldetec.business.walk.callback.StepChangeListener;
import com.soldetec.business.walk.callback.StepValueListener;
import com.soldetec.business.walk.manager.StepSensorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StepCounter implements StepChangeListener {
    private int otherInfo;
    private StepValueListener stepListener;
    private int failCount = 0;
    private boolean syncWechat = false;
    private boolean isHuawei;
    private boolean sensorReady;
    /**
     * Duration and timestamp of the latest sensor reading, sent as cgq_duration and cgq_ts.
     */
    private long sensorDuration;
    private long sensorTimestamp;
    /**
     * Wall-clock time of the last request actually sent, used for the one-second throttle.
     */
    private long lastRequestTime;
    private DoneCallback doneListener;
    private boolean sensorSupported = true;
    /**
     * Running step total: sensor deltas add to it, and each parsed server reply replaces it with
     * and_step.
     */
    private int stepNumber = 0;
    /**
     * Last raw sensor count. 0 means there is no baseline yet, and the value is also sent as info.
     */
    private int baseSteps = 0;
    /**
     * Urls already retried after an empty reply; requestWith clears the entry before each new
     * request.
     */
    private HashMap<String, String> retryFlags = new HashMap();
    public void onSensorResult(StepValueListener listener) {
        // The listener is kept only when the device has a step sensor.
        if (StepSensorManager.getInstance().hasStepSensor()) {
            setListener(listener);
        }
    }

    public void startListening(DoneCallback callback) {
        this.doneListener = callback;
        // After more than three failed registrations, the callback is told it is done at once and
        // no new registration is made; with a null callback the call does nothing.
        if (this.failCount > 3) {
            if (this.doneListener != null) {
                this.doneListener.onDone();
                return;
            }
        } else {
            StepSensorManager.getInstance().addListener(this);
        }
    }

    @Override
    public void onSensorRegistered(boolean registered) {
        // failCount only grows here. Without a step counter the request goes out at once.
        if (!registered) {
            this.failCount++;
            if (this.doneListener != null) {
                this.doneListener.onDone();
            }
        }
    }

    @Override
    public void onStepDataUpdated(boolean first, StepData data) {
        this.sensorReady = true;
        this.sensorDuration = data.duration;
        this.sensorTimestamp = data.timestamp;
        // The first non-zero reading only sets the baseline. Later readings add the difference:
        // for example, baseline 1000 then 1030 adds 30 and moves the baseline to 1030. While
        // isWechatSyncOn is true, the reading is dropped and the baseline stays put.
        if (this.baseSteps == 0) {
            this.baseSteps = data.steps;
        } else if (!isWechatSyncOn()) {
            this.stepNumber += data.steps - this.baseSteps;
            this.baseSteps = data.steps;
            if (this.stepListener != null) {
                this.stepListener.onStepChanged("stepNumber", this.stepNumber);
            }
        }

        // Sensor fields are recorded before onDone, which runs on the first reading.
        if (first && this.doneListener != null) {
            this.doneListener.onDone();
        }

    }

    public void requestSteps(SyncCallback callback, String hasWxData) {
        requestWith(new ResultListener() {
            public void onResult(String result) {
                // A null or empty result skips parsing, but the callback still receives it.
                if (!TextUtils.isEmpty(result)) {
                    StepCounter.this.parseSyncData(result);
                }

                if (callback != null) {
                    callback.onSynced(result);
                }

            }
        }, hasWxData);
    }

    /**
     * An empty or unparsable reply reaches the handler as a failure.
     */
    public void getSteps(Context context, CompletionHandler callback) {
        requestWith(new ResultListener() {
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (callback != null) {
                            callback.complete(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.faile("");
                        }
                    }
                } else if (callback != null) {
                    callback.faile("");
                }

            }
        }, "null");
    }

    public void startSync(Context context) {
        syncWechatSteps();
    }

    private void syncWechatSteps() {
        if (!AppConfig.isLoggedIn()) {
            return;
        }
        // Uses the alternate sync url and posts directly, so neither the throttle nor the retry of
        // postRequest applies.
        HttpClient.post(ApiUrls.stepSyncAltUrl, this.buildRequestParams("null"), new HttpCallback() {
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    StepCounter.this.saveLastKey(result);
                    StepCounter.this.parseSyncData(result);
                }

            }

            public void onFailure(String errorMsg) {
            }
        });
    }

    public void fetchSteps(Context context, CompletionHandler callback) {
        this.requestStepsWithHandler(callback);
    }

    private void requestStepsWithHandler(final CompletionHandler callback) {
        // When logged out, the request is skipped and the handler is never called.
        if(!AppConfig.isLoggedIn()){
            return;
        }
        String url = ApiUrls.stepSyncUrl;
        Map<String, String> params = this.buildRequestParams("null");
        // Also posts directly, so this call is neither throttled nor retried.
        HttpClient.post(url, params, 1, new HttpCallback() {
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    StepCounter.this.saveLastKey(result);
                    StepCounter.this.parseSyncData(result);
                    if (callback != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            callback.complete(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.faile("");
                        }
                    }
                } else if (callback != null) {
                    callback.faile("");
                }

            }

            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.faile(errorMsg);
                }

            }
        });
    }

    private void requestWith(ResultListener listener, String hasWxData) {
        String url = ApiUrls.stepSyncUrl;
        Map<String, String> params = this.buildRequestParams(hasWxData);
        // Clearing the flag lets each new request retry once on an empty reply.
        this.retryFlags.remove(url);
        this.postRequest(url, params, listener);
    }

    private Map<String, String> buildRequestParams(String hasWxData) {
        long elapsedSeconds = SystemClock.elapsedRealtime() / 1000L;
        Map<String, String> params = new HashMap();
        params.put("duration", "" + elapsedSeconds);
        if (this.isHuawei) {
            params.put("step_from", "huawei");
            params.put("other_info", "" + this.otherInfo);
        }

        params.put("info", this.baseSteps + "");
        params.put("lt", AppConfig.getLoginToken());
        // A hasWxData of "0" is sent as "1"; any other value, including "null", is sent unchanged.
        params.put("wxStep", "" + ("0".equals(hasWxData) ? "1" : hasWxData));
        // Common params go in after the fields above and may replace keys of the same name; the
        // keys added below win over them.
        params.putAll(AppConfig.getCommonParams());
        params.put("wxOnOff", PreferenceStore.getBoolean("polling_sync_wechat_step", false) ? "1" : "0" + "");
        params.put("cgq_duration", String.valueOf(this.sensorDuration));
        params.put("cgq_ts", String.valueOf(this.sensorTimestamp));
        params.put("un_support_sensor", this.sensorSupported ? "0" : "1");
        // The lastKey from the previous reply is echoed back, and an empty stored value leaves the
        // key out.
        String lastKey = PreferenceStore.getString("step_interface_lastkey", "");
        if (!TextUtils.isEmpty(lastKey)) {
            params.put("lastKey", lastKey);
        }
        return params;
    }

    // Requests within a second of the previous one get a null result; an empty response is retried once per url.
    private void postRequest(final String url, final Map<String, String> params, final ResultListener listener) {
        // For example, a call 800 ms after the last sent request gets null without any network
        // call.
        if (System.currentTimeMillis() - this.lastRequestTime <= 1000L) {
            if (listener != null) {
                listener.onResult(null);
            }

        } else {
            this.lastRequestTime = System.currentTimeMillis();
            HttpClient.post(url, params, 1, new HttpCallback() {
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        SocketStateReporter.reportSocketState("step_num_result_null_error", url, "result=null");
                        if (TextUtils.isEmpty(StepCounter.this.retryFlags.get(url))) {
                            StepCounter.this.retryFlags.put(url, "url_request_already");
                            // The retry passes the same throttle, so if the empty reply came back
                            // within a second of the request, the listener receives null instead.
                            StepCounter.this.postRequest(url, params, listener);
                            return;
                        }
                    }

                    // Once the retry is spent, an empty result still reaches this point;
                    // saveLastKey's parse failure is caught, and the listener gets the empty
                    // result.
                    StepCounter.this.saveLastKey(result);
                    if (listener != null) {
                        listener.onResult(result);
                    }

                }

                public void onFailure(String errorMsg) {
                    SocketStateReporter.reportSocketState("step_num_onfailure_error", url, errorMsg);
                    if (listener != null) {
                        listener.onResult(null);
                    }

                }
            });
        }
    }

    public boolean isWechatSyncOn() {
        // Sync counts as on only when the last parsed reply set syncWechat and the
        // polling_sync_wechat_step preference is true.
        return this.syncWechat && PreferenceStore.getBoolean("polling_sync_wechat_step", false);
    }

    private void parseSyncData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject = jsonObject.optJSONObject("data");
            if (jsonObject != null) {
                this.stepNumber = jsonObject.optInt("and_step");
                // optInt gives 0 when and_step is missing, so a data object without it resets the
                // total. syncWechat is true only for the string "0".
                this.syncWechat = "0".equals(jsonObject.optString("sync_wx_status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveLastKey(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject = jsonObject.optJSONObject("data");
            if (jsonObject != null) {
                // A reply with data but no lastKey stores an empty string, which drops lastKey
                // from the next request.
                String lastKey = jsonObject.optString("lastKey");
                PreferenceStore.put("step_interface_lastkey", lastKey);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListener(StepValueListener listener) {
        this.stepListener = listener;
    }

    public boolean hasStepData() {
        return this.sensorReady;
    }

    public interface DoneCallback {
        void onDone();
    }

    public interface SyncCallback {
        void onSynced(String result);
    }
}
