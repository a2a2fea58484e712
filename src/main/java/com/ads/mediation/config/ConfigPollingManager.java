/*
 * Periodically fetches the mediation slot configuration from a polling URL and stores it in
 * MediationConfigStore. A poll first refreshes the ext value through XMPollingExtHelper, then
 * sends a GET that carries that value; the reply sets the next interval and the slot data. Timing
 * runs through a WeakHandler message: a success schedules the next regular poll, a failure
 * schedules a 30-second retry, and app background and foreground events pause and resume the
 * schedule. The lock guards nextPollTime, paused and the handler queue, while the requesting flag
 * keeps at most one poll in flight.
 */
package com.ads.mediation.config;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.core.IFullCustomParams;
import com.ralvivo.aaa.core.biz.common.IEncryptFunction;
import com.ralvivo.aaa.core.biz.config.BizConfig;
import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.biz.params.ICommonParams;
import com.ralvivo.aaa.e.biz.params.IPresetParams;
import com.ralvivo.aaa.e.common.AppStateCallback;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.common.WeakHandler;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.init.SdkInitManager;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ads.mediation.optimize.AdUtilsHolder;
import com.ralvivo.aaa.e.network.core.Request;
import com.ralvivo.aaa.e.network.core.RequestQueues;
import com.ralvivo.aaa.e.network.core.Response;
import com.ralvivo.aaa.e.network.request.HttpGetRequest;
import com.ralvivo.aaa.e.utils.IStringUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ConfigPollingManager implements WeakHandler.Callback {
    private static final String DECRYPTED_CONSTANT = StringDecryptor.decrypt("");
    /**
     * Number of consecutive failures that still get a retry. The fourth failure in a row schedules
     * nothing, so polling waits until requestPoll or resumePolling is called again.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Lower bound applied to the interval the server supplies.
     */
    private static final long MIN_POLL_INTERVAL_MS = 60 * 1000L;
    private static final long SECOND_MS = 1000L;
    private static final int MSG_POLL = 1;

    private int failCount;
    /**
     * Wall-clock time the next poll is due. Zero means nothing has been scheduled yet, and
     * resumePolling treats that as due now.
     */
    private long nextPollTime;
    /**
     * Set while a poll is in flight so overlapping triggers are dropped; each callback path in
     * requestPoll clears it.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Defaults to 30 minutes until a response supplies its own value.
     */
    private long pollIntervalMs = 30 * 60 * 1000L;
    private WeakHandler handler = new WeakHandler(this);
    private boolean paused = false;
    private Object lock = new Object();
    private IStringUtils stringUtils;
    private IEncryptFunction encryptFunction;
    private ICommonParams commonParams;

    @Override
    public void handleMsg(Message message) {
        if (message.what == MSG_POLL) {
            requestPoll();
        }
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation happen once across threads.
     */
    private static class PollingHolder {
        private static ConfigPollingManager instance = new ConfigPollingManager();
    }

    private ConfigPollingManager() {
        stringUtils = CM.use(IStringUtils.class);
        encryptFunction = CM.use(IEncryptFunction.class);
        commonParams = CM.use(ICommonParams.class);
    }

    public static ConfigPollingManager getInstance() {
        return PollingHolder.instance;
    }

    /**
     * nextPollTime is recorded even while paused, so resumePolling can work out the remaining
     * delay; only the handler message is skipped. Removing MSG_POLL first keeps at most one poll
     * pending.
     */
    private void scheduleNextPoll() {
        synchronized (lock) {
            nextPollTime = System.currentTimeMillis() + pollIntervalMs;
            if (paused) {
                return;
            }
            handler.removeMessages(MSG_POLL);
            handler.sendEmptyMessageDelayed(MSG_POLL, pollIntervalMs);
        }
    }

    /**
     * Same steps as scheduleNextPoll but with a fixed 30-second delay; it runs after a failed
     * request.
     */
    private void scheduleRetryPoll() {
        synchronized (lock) {
            nextPollTime = System.currentTimeMillis() + 30 * SECOND_MS;
            if (paused) {
                return;
            }
            handler.removeMessages(MSG_POLL);
            handler.sendEmptyMessageDelayed(MSG_POLL, 30 * SECOND_MS);
        }
    }

    public void requestPoll() {
        // A second caller that arrives while a poll is running returns at once rather than
        // queueing.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }
        XMPollingExtHelper.ExtInfoCallback callback = new XMPollingExtHelper.ExtInfoCallback() {
            @Override
            public void onComplete() {
                String url = CM.use(IUrlsProvider.class)
                        .pollingUrl(CoreShadow.getInstance().getContext());
                // Without a valid http URL no request is made and no further poll is scheduled.
                if (!stringUtils.isHttpUrl(url)) {
                    requesting.set(false);
                    return;
                }
                Request<String> request = new HttpGetRequest(
                        1,
                        url,
                        new Response.Callback<String>() {
                            @Override
                            public void onErrorResponse(Response<String> response) {
                                // Only a successful response resets failCount, so it counts
                                // consecutive failures. Failures one to three retry after 30
                                // seconds, and the fourth stops.
                                failCount++;
                                if (failCount > MAX_RETRY_COUNT) {
                                    requesting.set(false);
                                    return;
                                }
                                scheduleRetryPoll();
                                requesting.set(false);
                            }

                            @Override
                            public void onResponse(Response<String> response) {
                                failCount = 0;
                                try {
                                    String result = response.body;
                                    String content = encryptFunction != null ? encryptFunction.decrypt(result) : result;
                                    JSONObject json = new JSONObject(content);
                                    // The server value is in seconds and defaults to 1800, which
                                    // is 30 minutes. For example, 10 gives 10000 ms, and the next
                                    // line raises that to 60000.
                                    pollIntervalMs = SECOND_MS * json.optInt(
                                            StringDecryptor.decrypt(""),
                                            1800);
                                    pollIntervalMs = Math.max(pollIntervalMs, MIN_POLL_INTERVAL_MS);
                                    JSONObject dataJson = json.optJSONObject(StringDecryptor.decrypt(""));
                                    String extra = json.optString(StringDecryptor.decrypt(""));
                                    // extra and the integer read below are copied into the slot
                                    // object only when that object exists, and they are persisted
                                    // along with it.
                                    JSONObject slotJson = dataJson.optJSONObject(StringDecryptor.decrypt(""));
                                    if (slotJson != null && !TextUtils.isEmpty(extra)) {
                                        slotJson.put(StringDecryptor.decrypt(""), extra);
                                    }
                                    // -1 is stored when the response lacks this field.
                                    int optInt = json.optInt(StringDecryptor.decrypt(""), -1);
                                    if (slotJson != null) {
                                        slotJson.put(StringDecryptor.decrypt(""), optInt);
                                    }
                                    MediationConfigStore store = MediationConfigStore.getInstance();
                                    // The stored config is replaced first; the slot map derived
                                    // from it then feeds SDK initialization and the SDK cache.
                                    store.save(slotJson);
                                    SdkInitManager.initFromCacheIfAbsent(store.getSlotMap());
                                    SdkInitManager.saveToCache(store.getSlotMap());
                                } catch (Exception e) {
                                    if (CM.use(BizConfig.class).isDebug()) {
                                        e.printStackTrace();
                                    }
                                }
                                AdUtilsHolder.prepareOptimization(CoreShadow.getInstance().getContext());
                                scheduleNextPoll();
                                requesting.set(false);
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Common parameters plus location and source values, each nullable one
                        // passed through notNull. The map is encrypted when an encryption function
                        // is available.
                        IPresetParams pre = CM.use(IPresetParams.class);
                        Map<String, String> params = commonParams.commonParamMap();
                        String province = pre.province();
                        String city = pre.city();
                        String position = pre.position();
                        String srcplat = pre.srcplat();
                        String srcqid = pre.srcqid();
                        params.put(StringDecryptor.decrypt(""), stringUtils.notNull(province)); // 省
                        params.put(StringDecryptor.decrypt(""), stringUtils.notNull(city)); // 市
                        params.put(StringDecryptor.decrypt(""), stringUtils.notNull(position)); // 位置
                        params.put(StringDecryptor.decrypt(""), stringUtils.notNull(srcplat));
                        params.put(StringDecryptor.decrypt(""), stringUtils.notNull(srcqid));
                        params.put(StringDecryptor.decrypt(""), "" + pre.srcTime());
                        params.put(StringDecryptor.decrypt(""), stringUtils.notNull(XMPollingExtHelper.getInstance().getExt()));
                        params.put(StringDecryptor.decrypt(""), stringUtils.notNull(CM.use(IFullCustomParams.class).userflag()));
                        return encryptFunction != null ? encryptFunction.encryptParams(params) : params;
                    }
                };
                RequestQueues.get(CoreShadow.getInstance().getContext()).add(request);
            }
        };
        XMPollingExtHelper.getInstance().requestExtInfo(callback);
    }

    /**
     * Background pauses the schedule and foreground resumes it, but only once
     * registerAppStateCallback has added this callback.
     */
    private AppStateCallback appStateCallback = new AppStateCallback() {
        @Override
        public void onAppBackground(Activity activity) {
            pausePolling();
        }

        @Override
        public void onAppForeground(Activity activity) {
            resumePolling();
        }
    };

    public void registerAppStateCallback() {
        CM.use(IActivityLifecycleObservable.class)
                .addAppStateCallback(appStateCallback);
    }

    /**
     * If the due time has passed, the poll fires now; otherwise it waits the remaining time,
     * capped at pollIntervalMs. Example: due in 5 minutes with a 30-minute interval gives a 300000
     * ms delay.
     */
    public void resumePolling() {
        synchronized (lock) {
            if (nextPollTime == 0) {
                handler.removeMessages(MSG_POLL);
                handler.sendEmptyMessage(MSG_POLL);
            } else {
                long dt = System.currentTimeMillis() - nextPollTime;
                if (dt > 0) {
                    handler.removeMessages(MSG_POLL);
                    handler.sendEmptyMessage(MSG_POLL);
                } else {
                    handler.removeMessages(MSG_POLL);
                    handler.sendEmptyMessageDelayed(MSG_POLL,
                            Math.min(pollIntervalMs, -dt));
                }
            }
            paused = false;
        }
    }

    /**
     * Only the pending message is dropped. nextPollTime stays, so a later resume keeps the
     * original due time.
     */
    public void pausePolling() {
        synchronized (lock) {
            handler.removeMessages(MSG_POLL);
            paused = true;
        }
    }

}
