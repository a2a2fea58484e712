/*
 * Supplies country, province, city and town codes and names, a history province and city pair, and
 * a raw JSON blob to callers. Each value sits in a two-slot in-memory cache that falls back to the
 * ISPUtils store on first read. onInit schedules a once-only "location available" event. While the
 * app is in the foreground, and on each later switch to the foreground, it refreshes the current
 * and history location from the server when their stored timestamps are an hour old or more. The
 * current location is first requested from a newer POST endpoint and falls back to an older GET
 * endpoint on failure. Atomic flags allow one request chain of each kind at a time and let the
 * event fire once per instance.
 */
package com.ralvivo.aaa.e.biz.params;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvivo.aaa.core.biz.common.IBizEventBus;
import com.ralvivo.aaa.core.biz.common.IEncryptFunction;
import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.common.AppStateCallback;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.common.ILocationProvider;
import com.ralvivo.aaa.e.common.ISPUtils;
import com.ralvivo.aaa.e.common.Location;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.components.info.DeviceInfo;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.network.core.Response;
import com.ralvivo.aaa.e.network.core.RequestQueues;
import com.ralvivo.aaa.e.network.request.HttpPostRequest;
import com.ralvivo.aaa.e.network.request.HttpGetRequest;
import com.ralvivo.aaa.e.thread.ITask;
import com.ralvivo.aaa.e.thread.ITaskQueue;
import com.ralvivo.aaa.e.thread.Priority;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.DeviceIdHelper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置信息提供者实现
 */
public class LocationInfoProviderImpl implements ILocationInfoProvider {
    /**
     * Keys under which getCachedValue reads each value from the ISPUtils store when the in-memory
     * slot has not yet been loaded.
     */
    private static final String USER_LOCATION_INFO_KEY = StringDecryptor.decrypt("");
    private static final String COUNTRY_CODE_KEY = StringDecryptor.decrypt("");
    private static final String PROVINCE_CODE_KEY = StringDecryptor.decrypt("");
    private static final String CITY_CODE_KEY = StringDecryptor.decrypt("");
    private static final String TOWN_CODE_KEY = StringDecryptor.decrypt("");
    private static final String COUNTRY_NAME_KEY = StringDecryptor.decrypt("");
    private static final String PROVINCE_NAME_KEY = StringDecryptor.decrypt("");
    private static final String CITY_NAME_KEY = StringDecryptor.decrypt("");
    private static final String TOWN_NAME_KEY = StringDecryptor.decrypt("");
    /**
     * Timestamp keys: refreshLocationIfStale reads the first one and loadHistoryLocation reads the
     * second one to decide whether a new request is due.
     */
    private static final String USER_LOCATION_INFO_TIME_KEY = StringDecryptor.decrypt("");
    private static final String HISTORY_LOCATION_INFO_TIME_KEY = StringDecryptor.decrypt("");
    private static final String HISTORY_PROVINCE_NAME_KEY = StringDecryptor.decrypt("");
    private static final String HISTORY_PROVINCE_CODE_KEY = StringDecryptor.decrypt("");
    private static final String HISTORY_CITY_CODE_KEY = StringDecryptor.decrypt("");
    private static final String HISTORY_CITY_NAME_KEY = StringDecryptor.decrypt("");

    /**
     * 1000 * 60 * 60 = 3,600,000 ms; both the current and the history refresh compare elapsed time
     * against this value.
     */
    private final long LOCATION_INFO_CACHE_DURATION_MS = 1000L * 60 * 60; // 1小时

    private ISPUtils spUtils;
    /**
     * Flips from false to true once, so bizEventBus.onLocationInfoAvailable fires at most once per
     * instance, whichever path gets there first: the 3 s timer, a fresh cache, a non-http new URL,
     * or a response or error from the new endpoint.
     */
    private AtomicBoolean loadLocationInfoNotified = new AtomicBoolean(false);
    /**
     * True while a history check or request is in progress; every exit path of loadHistoryLocation
     * and its callbacks sets it back to false.
     */
    private AtomicBoolean loadHistoryLocationInfo = new AtomicBoolean(false);
    private ITaskQueue taskQueue;
    private IBizEventBus bizEventBus;
    private IStringUtils stringUtils;
    /**
     * Used here only for readLocationLog, whose first record is sent with the new-endpoint
     * request.
     */
    private DeviceIdHelper locationCacheHelper;
    private ICommonParams commonParams;
    private IHandlerUtils handlerUtils;
    private IUrlsProvider urlsProvider;
    private IEncryptFunction encryptFunction;
    private ILocationProvider locationProvider;
    private IActivityLifecycleObservable lifecycleObservable;
    /**
     * Built in the constructor and registered in onInit, so foreground switches only trigger
     * refreshes after onInit has run.
     */
    private AppStateCallback appStateCallback;

    // 位置信息缓存：[0]为已从SP加载的标记，[1]为值
    private String[] provinceCode = new String[2];
    /**
     * The response callbacks write slot [1] directly, so later getters return the fresh value from
     * memory without reading the store.
     */
    private String[] cityCode = new String[2];
    private String[] areaCode = new String[2];
    private String[] countryCode = new String[2];
    private String[] countryName = new String[2];
    private String[] provinceName = new String[2];
    private String[] cityName = new String[2];
    private String[] areaName = new String[2];
    private String[] historyProvinceName = new String[2];
    private String[] historyProvinceCode = new String[2];
    private String[] historyCityCode = new String[2];
    private String[] historyCityName = new String[2];
    /**
     * Holds the whole data object from the new endpoint as a JSON string; clientstation returns
     * it.
     */
    private String[] dataJson = new String[2];

    /**
     * Only resolves collaborators from CM and builds the foreground callback; nothing is
     * registered, scheduled or requested until onInit.
     */
    public LocationInfoProviderImpl() {
        spUtils = CM.use(ISPUtils.class);
        taskQueue = CM.use(ITaskQueue.class);
        bizEventBus = CM.use(IBizEventBus.class);
        stringUtils = CM.use(IStringUtils.class);
        locationCacheHelper = CM.use(DeviceIdHelper.class);
        commonParams = CM.use(ICommonParams.class);
        handlerUtils = CM.use(IHandlerUtils.class);
        urlsProvider = CM.use(IUrlsProvider.class);
        encryptFunction = CM.use(IEncryptFunction.class);
        locationProvider = CM.use(ILocationProvider.class);
        lifecycleObservable = CM.use(IActivityLifecycleObservable.class);

        appStateCallback = new AppStateCallback() {
            @Override
            public void onAppForeground(Activity activity) {
                // The application context is passed on so the asynchronous requests and stored
                // callbacks do not hold the Activity.
                Context context = activity.getApplicationContext();
                // 当app切换到前台时，检查缓存是否过期，如果过期则重新获取
                refreshLocationIfStale(context);
                // The history refresh runs independently of the current refresh; each has its own
                // flag, so repeated foreground switches do not start parallel requests of the same
                // kind.
                loadHistoryLocation(context);
            }

            // Going to the background stops nothing; requests already in flight complete normally.
            @Override
            public void onAppBackground(Activity activity) {

            }
        };
    }

    @Override
    public String city(Context context) {
        // Like every getter here, this delegates to getCachedValue with its own cache array and
        // storage key.
        return getCachedValue(context, cityCode, CITY_CODE_KEY);
    }

    @Override
    public String cityName(Context context) {
        return getCachedValue(context, cityName, CITY_NAME_KEY);
    }

    @Override
    public String clientstation(Context context) {
        // Returns the raw JSON string of the last data object stored from the new endpoint, or
        // whatever the store holds under the key.
        return getCachedValue(context, dataJson, USER_LOCATION_INFO_KEY);
    }

    @Override
    public String country(Context context) {
        return getCachedValue(context, countryCode, COUNTRY_CODE_KEY);
    }

    @Override
    public String countryName(Context context) {
        return getCachedValue(context, countryName, COUNTRY_NAME_KEY);
    }

    @Override
    public String hiscid(Context context) {
        // The four history getters return values filled by loadHistoryLocation, or values read
        // from the store on first access.
        return getCachedValue(context, historyCityCode, HISTORY_CITY_CODE_KEY);
    }

    @Override
    public String hiscidc(Context context) {
        return getCachedValue(context, historyCityName, HISTORY_CITY_NAME_KEY);
    }

    @Override
    public String hispid(Context context) {
        return getCachedValue(context, historyProvinceCode, HISTORY_PROVINCE_CODE_KEY);
    }

    @Override
    public String hispidc(Context context) {
        return getCachedValue(context, historyProvinceName, HISTORY_PROVINCE_NAME_KEY);
    }

    /**
     * The timer is scheduled first, so the event still fires within about 3 s when the refresh is
     * skipped because the app is in the background or when the refresh is slow.
     */
    @Override
    public void onInit(Context context) {
        // 延迟3秒后调用回调通知其他模块
        scheduleLocationNotify(context);
        // The application context is used so the stored callbacks and requests outlive any single
        // Activity.
        Context appContext = context.getApplicationContext();
        // When the app is in the background nothing is fetched now; the callback registered below
        // does it on the next switch to the foreground.
        if (lifecycleObservable.isAppForeground()) {
            // 检查缓存是否过期，过期则加载本地位置信息及历史位置
            refreshLocationIfStale(appContext);
            loadHistoryLocation(appContext);
        }
        // 注册生命周期监听
        lifecycleObservable.addMainAppStateCallback(appStateCallback);
    }

    @Override
    public String position(Context context) {
        // Town-level code, kept in areaCode.
        return getCachedValue(context, areaCode, TOWN_CODE_KEY);
    }

    @Override
    public String positionName(Context context) {
        return getCachedValue(context, areaName, TOWN_NAME_KEY);
    }

    @Override
    public String province(Context context) {
        return getCachedValue(context, provinceCode, PROVINCE_CODE_KEY);
    }

    @Override
    public String provinceName(Context context) {
        return getCachedValue(context, provinceName, PROVINCE_NAME_KEY);
    }

    /**
     * 获取缓存值，首次读取时从SP加载
     */
    private String getCachedValue(Context context, String[] value, String spKey) {
        // Three cases: a non-empty cached value is returned directly. If the slot [0] marker shows
        // the store was already read once, slot [1] is returned even when it is null or empty,
        // without reading again. Otherwise the marker is set and the store is read with a null
        // default. For example, the first call reads null from the store, and the second call
        // returns null without touching the store. Once a callback writes a non-empty value, the
        // first branch returns it.
        if (!stringUtils.isEmpty(value[1])) {
            return value[1];
        } else if (StringDecryptor.decrypt("").equals(value[0])) {
            return value[1];
        } else {
            // The marker is set before the read, so a missing store entry is not looked up again
            // on every call.
            value[0] = StringDecryptor.decrypt("");
            value[1] = spUtils.getString(context, spKey, null);
            return value[1];
        }
    }

    /**
     * 获取历史位置信息
     *
     * @param context 上下文
     */
    private void loadHistoryLocation(final Context context) {
        // compareAndSet lets only one caller proceed; concurrent or repeated calls return at once
        // while a check or request is running.
        if (loadHistoryLocationInfo.compareAndSet(false, true)) {
            // A missing timestamp defaults to 0, so the first run always counts as stale.
            long cacheTime = spUtils.getLong(context, HISTORY_LOCATION_INFO_TIME_KEY, 0L);
            // Example: a timestamp stored 1,800,000 ms ago is under 3,600,000, so no request is
            // made and the flag is released. Note the strict "<" here, whereas the
            // current-location check treats exactly one hour as stale.
            if (System.currentTimeMillis() - cacheTime < LOCATION_INFO_CACHE_DURATION_MS) {
                loadHistoryLocationInfo.set(false);
                return;
            }
            // 获取url
            String url = urlsProvider.historyLocationInfoUrl(context);
            // 判断是否为http url，否则不发起请求
            if (!stringUtils.isHttpUrl(url)) {
                loadHistoryLocationInfo.set(false);
                return;
            }

            // 创建网络请求
            HttpGetRequest request = new HttpGetRequest(1, url,
                    new Response.Callback<String>() {
                        @Override
                        public void onErrorResponse(Response<String> error) {
                            // On error the timestamp is left unchanged, so the next foreground
                            // switch retries.
                            loadHistoryLocationInfo.set(false);
                        }

                        @Override
                        public void onResponse(Response<String> response) {
                            try {
                                String responseEncryptString = response.body;
                                // The body is decrypted and then parsed; any failure here or below
                                // falls into the catch block, which discards the response but
                                // still releases the flag.
                                String responseString = encryptFunction.decrypt(responseEncryptString);
                                JSONObject data = new JSONObject(responseString);
                                String result = data.optString(StringDecryptor.decrypt(""));
                                // The nested object is read only when the result field equals the
                                // expected success value; any other result leaves cache, store and
                                // timestamp untouched.
                                if (StringDecryptor.decrypt("").equals(result)) {
                                    JSONObject userLocationInfoJson = data.optJSONObject(StringDecryptor.decrypt(""));
                                    if (userLocationInfoJson != null) {
                                        // Each field is written only if the key is present, so
                                        // absent fields keep their previous in-memory and stored
                                        // values.
                                        if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                            historyProvinceName[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                            spUtils.putString(context, StringDecryptor.decrypt(""), historyProvinceName[1]);
                                        }
                                        if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                            historyProvinceCode[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                            spUtils.putString(context, StringDecryptor.decrypt(""), historyProvinceCode[1]);
                                        }
                                        if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                            historyCityCode[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                            spUtils.putString(context, StringDecryptor.decrypt(""), historyCityCode[1]);
                                        }
                                        if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                            historyCityName[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                            spUtils.putString(context, StringDecryptor.decrypt(""), historyCityName[1]);
                                        }
                                        // The timestamp is written only after a successful
                                        // response with a data object, so a failed or malformed
                                        // response leaves the history stale and it is retried on
                                        // the next check.
                                        spUtils.putLong(context, StringDecryptor.decrypt(""), System.currentTimeMillis());
                                    }
                                }
                            } catch (Exception throwable) {
                                // ignore
                            }
                            // Reached after both success and ignored exceptions, so the flag never
                            // stays set after a response.
                            loadHistoryLocationInfo.set(false);
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    // Only the common parameters are sent, encrypted as a whole; unlike the
                    // current-location requests, no coordinates are added.
                    Map<String, String> parama = commonParams.commonParamMap();
                    return encryptFunction.encryptParams(parama);
                }
            };
            // 发起请求，请求历史位置信息
            RequestQueues.get(context).add(request);
        }
    }

    // 锁标志
    private AtomicBoolean loadLocationInfoRunning = new AtomicBoolean(false);

    /**
     * 如果缓存过期则重新获取位置信息
     *
     * @param context
     */
    private void refreshLocationIfStale(final Context context) {
        // The flag acquired here stays set through the queued task and the whole network chain;
        // fetchNewLocationInfo and its callbacks release it.
        if (loadLocationInfoRunning.compareAndSet(false, true)) {
            // 检查缓存是否过期
            long startMoment = spUtils.getLong(context, USER_LOCATION_INFO_TIME_KEY, 0L);
            // ">=" means data exactly 3,600,000 ms old is refreshed.
            if (System.currentTimeMillis() - startMoment >= LOCATION_INFO_CACHE_DURATION_MS) {
                // 缓存过期，重新获取
                ITask task = new ITask() {
                    @Override
                    public String name() {
                        return StringDecryptor.decrypt("");
                    }

                    @Override
                    public Priority priority() {
                        return Priority.NORMAL;
                    }

                    @Override
                    public void run() {
                        fetchNewLocationInfo(context);
                    }
                };
                // The flag remains true after enqueueing; a second call before the task finishes
                // returns at the compareAndSet above.
                taskQueue.enqueue(task);
            } else {
                // 缓存未过期，直接通知
                loadLocationInfoRunning.set(false);
                if (loadLocationInfoNotified.compareAndSet(false, true)) {
                    bizEventBus.onLocationInfoAvailable(context);
                }
            }
        }
    }

    /**
     * 在没有其他请求进行时获取位置数据
     */
    private void tryFetchLocationInfo(Context context) {
        // 已有请求进行中则不重新获取
        if (!loadLocationInfoRunning.compareAndSet(false, true)) {
            // Another request chain holds the flag, so no second GET is started.
            return;
        }
        // fetchLocationInfo must release the flag on every exit, which it does for a non-http URL,
        // on error and after handling a response.
        fetchLocationInfo(context);
    }

    /**
     * 获取位置数据
     *
     * @param context
     */
    private void fetchLocationInfo(final Context context) {
        // 获取url
        String url = urlsProvider.locationInfoUrl(context);
        // 判断是否为http url，否则不发起请求
        if (!stringUtils.isHttpUrl(url)) {
            // The caller acquired the flag, so it is released here when no request is made.
            loadLocationInfoRunning.set(false);
            return;
        }

        // 创建网络请求
        HttpGetRequest request = new HttpGetRequest(1, url,
                new Response.Callback<String>() {
                    @Override
                    public void onErrorResponse(Response<String> error) {
                        // On error there is no further fallback; the availability event is handled
                        // by the callbacks in fetchNewLocationInfo.
                        loadLocationInfoRunning.set(false);
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        try {
                            String responseEncryptString = response.body;
                            String responseString = encryptFunction.decrypt(responseEncryptString);
                            JSONObject data = new JSONObject(responseString);
                            // Same handling as the history response, but for the eight current
                            // fields; this older endpoint does not update dataJson.
                            String result = data.optString(StringDecryptor.decrypt(""));
                            if (StringDecryptor.decrypt("").equals(result)) {
                                JSONObject userLocationInfoJson = data.optJSONObject(StringDecryptor.decrypt(""));
                                if (userLocationInfoJson != null) {
                                    // Present keys overwrite both memory and store; missing keys
                                    // keep their previous values.
                                    if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                        countryCode[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), countryCode[1]);
                                    }
                                    if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                        provinceCode[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), provinceCode[1]);
                                    }
                                    if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                        cityCode[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), cityCode[1]);
                                    }
                                    if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                        areaCode[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), areaCode[1]);
                                    }
                                    if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                        countryName[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), countryName[1]);
                                    }
                                    if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                        provinceName[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), provinceName[1]);
                                    }
                                    if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                        cityName[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), cityName[1]);
                                    }
                                    if (userLocationInfoJson.has(StringDecryptor.decrypt(""))) {
                                        areaName[1] = userLocationInfoJson.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), areaName[1]);
                                    }
                                    // With the timestamp written, a foreground switch within the
                                    // next hour skips the refresh.
                                    spUtils.putLong(context, StringDecryptor.decrypt(""), System.currentTimeMillis());
                                }
                            }
                        } catch (Exception throwable) {
                            // ignore
                        }

                        // 修改状态
                        loadLocationInfoRunning.set(false);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // The parameters are built when the request framework asks for them, so the
                // location is read at send time.
                Map<String, String> parama = commonParams.commonParamMap();
                Location location = locationProvider.location(context, false);
                // When no location is available, 0.0 is sent for both coordinates.
                parama.put(StringDecryptor.decrypt(""), stringUtils.string(location == null ? 0.0f : location.lat));
                parama.put(StringDecryptor.decrypt(""), stringUtils.string(location == null ? 0.0f : location.lng));
                return encryptFunction.encryptParams(parama);
            }
        };
        // 发起请求，请求位置数据
        RequestQueues.get(context).add(request);
    }

    /**
     * 读取本地位置日志
     *
     * @param context
     * @return 日志中第一条记录，没有时字段为空
     */
    private DeviceInfo loadLocalLocation(Context context) {
        // Returns a new DeviceInfo whether or not the log parses; its fields keep their defaults
        // when the log is empty, is not a JSON array, or has no elements.
        DeviceInfo deviceInfo = new DeviceInfo();
        String data = locationCacheHelper.readLocationLog(context);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray dataArr = new JSONArray(data);
                if (dataArr.length() >= 1) {
                    // Only the first element is used; getJSONObject throws JSONException if it is
                    // not an object, and the catch below ignores that.
                    JSONObject jsonObject = dataArr.getJSONObject(0);
                    deviceInfo.type = jsonObject.optString(StringDecryptor.decrypt(""));
                    deviceInfo.code = jsonObject.optString(StringDecryptor.decrypt(""));
                    deviceInfo.name = jsonObject.optString(StringDecryptor.decrypt(""));
                    deviceInfo.value = jsonObject.optString(StringDecryptor.decrypt(""));
                }
            } catch (JSONException e) {
                // ignore
            }
        }
        // Whatever fields were filled before a parse error are kept.
        return deviceInfo;
    }

    /**
     * 延迟通知位置信息可用
     *
     * @param context
     */
    private void scheduleLocationNotify(final Context context) {
        // 延迟3秒后调用回调通知其他模块
        handlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a refresh path already fired the event, the flag is set and this does
                // nothing; otherwise the event fires 3000 ms after onInit.
                if (loadLocationInfoNotified.compareAndSet(false, true)) {
                    bizEventBus.onLocationInfoAvailable(context);
                }
            }
        }, 3000L);
    }

    /**
     * 请求新的位置信息，失败时改用旧接口
     */
    private void fetchNewLocationInfo(final Context context) {
        // Runs on taskQueue with loadLocationInfoRunning still held from refreshLocationIfStale.
        final String url = urlsProvider.newLocationInfoUrl(context);
        // 判断是否为http url，否则直接通知
        if (!stringUtils.isHttpUrl(url)) {
            // For a non-http new URL the flag is released and the event fired, but the older
            // endpoint is not tried.
            loadLocationInfoRunning.set(false);
            if (loadLocationInfoNotified.compareAndSet(false, true))
                bizEventBus.onLocationInfoAvailable(context);
            return;
        }

        // 准备参数
        Map<String, String> parama = commonParams.commonParamMap();
        final Location location = locationProvider.location(context, false);
        // When no location is available, 0 is sent for both coordinates.
        parama.put(StringDecryptor.decrypt(""), stringUtils.string(location == null ? 0f : location.lat));
        parama.put(StringDecryptor.decrypt(""), stringUtils.string(location == null ? 0f : location.lng));
        DeviceInfo deviceInfo = loadLocalLocation(context);
        // Default DeviceInfo fields are sent when the log had no usable record.
        parama.put(StringDecryptor.decrypt(""), deviceInfo != null ? deviceInfo.type : StringDecryptor.decrypt(""));
        parama.put(StringDecryptor.decrypt(""), deviceInfo != null ? deviceInfo.code : StringDecryptor.decrypt(""));
        parama.put(StringDecryptor.decrypt(""), deviceInfo != null ? deviceInfo.name : StringDecryptor.decrypt(""));
        parama.put(StringDecryptor.decrypt(""), deviceInfo != null ? deviceInfo.value : StringDecryptor.decrypt(""));
        // Encrypted once and handed to the POST request as a ready map.
        final Map<String, String> param = encryptFunction.encryptParams(parama);

        // 创建网络请求
        HttpPostRequest request = new HttpPostRequest(1, url, param,
                new Response.Callback<String>() {
                    @Override
                    public void onErrorResponse(Response<String> error) {
                        // The flag must be released before tryFetchLocationInfo; otherwise its
                        // compareAndSet would fail and the fallback GET would silently never be
                        // sent. The event is fired after the fallback starts, without waiting for
                        // it.
                        loadLocationInfoRunning.set(false);
                        tryFetchLocationInfo(context);
                        if (loadLocationInfoNotified.compareAndSet(false, true))
                            bizEventBus.onLocationInfoAvailable(context);
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        // Records whether a usable data object was stored; false triggers the
                        // fallback to the older endpoint after the event is fired.
                        boolean result = false;
                        try {
                            String responseEncryptString = response.body;
                            String responseString = encryptFunction.decrypt(responseEncryptString);
                            JSONObject data = new JSONObject(responseString);
                            String code = data.optString(StringDecryptor.decrypt(""));
                            // Only a code equal to the expected success value leads to storing;
                            // any other code leaves result false and causes the fallback.
                            if (StringDecryptor.decrypt("").equals(code)) {
                                JSONObject dataJSON = data.optJSONObject(StringDecryptor.decrypt(""));
                                if (dataJSON != null) {
                                    // The whole data object is kept as a string before the
                                    // individual fields are read, so clientstation reflects every
                                    // key the server sent.
                                    LocationInfoProviderImpl.this.dataJson[1] = dataJSON.toString();
                                    spUtils.putString(context, StringDecryptor.decrypt(""), LocationInfoProviderImpl.this.dataJson[1]);
                                    if (dataJSON.has(StringDecryptor.decrypt(""))) {
                                        // Present keys overwrite memory and store; missing keys
                                        // keep their previous values.
                                        countryCode[1] = dataJSON.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), countryCode[1]);
                                    }
                                    if (dataJSON.has(StringDecryptor.decrypt(""))) {
                                        provinceCode[1] = dataJSON.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), provinceCode[1]);
                                    }
                                    if (dataJSON.has(StringDecryptor.decrypt(""))) {
                                        cityCode[1] = dataJSON.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), cityCode[1]);
                                    }
                                    if (dataJSON.has(StringDecryptor.decrypt(""))) {
                                        areaCode[1] = dataJSON.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), areaCode[1]);
                                    }
                                    if (dataJSON.has(StringDecryptor.decrypt(""))) {
                                        countryName[1] = dataJSON.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), countryName[1]);
                                    }
                                    if (dataJSON.has(StringDecryptor.decrypt(""))) {
                                        provinceName[1] = dataJSON.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), provinceName[1]);
                                    }
                                    if (dataJSON.has(StringDecryptor.decrypt(""))) {
                                        cityName[1] = dataJSON.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), cityName[1]);
                                    }
                                    if (dataJSON.has(StringDecryptor.decrypt(""))) {
                                        areaName[1] = dataJSON.optString(StringDecryptor.decrypt(""));
                                        spUtils.putString(context, StringDecryptor.decrypt(""), areaName[1]);
                                    }
                                    // Written only on success, so stale data stays stale after a
                                    // fallback unless the older endpoint succeeds.
                                    spUtils.putLong(context, StringDecryptor.decrypt(""), System.currentTimeMillis());
                                    result = true;
                                }
                            }
                        } catch (Exception throwable) {
                            // A decrypt or parse failure counts as no result, so the older
                            // endpoint is tried once the flag is released.
                            result = false;
                        }

                        // 修改状态
                        loadLocationInfoRunning.set(false);

                        // 调用业务方法
                        if (loadLocationInfoNotified.compareAndSet(false, true))
                            bizEventBus.onLocationInfoAvailable(context);

                        // 重新请求数据
                        if (!result)
                            tryFetchLocationInfo(context);
                    }
                });
        // 发起请求，请求位置数据
        RequestQueues.get(context).add(request);
    }
}
