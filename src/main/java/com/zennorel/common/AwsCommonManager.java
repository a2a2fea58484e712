/*
 * Starts the common SDK in two phases. preInit validates the Application and config and hands them
 * to AppEnv and ForegroundTracker. init then starts the environment, registers a foreground
 * listener, and initializes modules, location reporting and attribution, taking its Context from
 * AppEnv, which receives the Application only in preInit. Attribution requests have two daily
 * limits kept in KeyValueStore: init allows at most three per formatted date, and a return to the
 * foreground requests at most once per day. The remaining public methods delegate directly to
 * ShareInstallManager, AttributionManager and LocationReporter.
 */
package com.zennorel.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zennorel.common.business.config.AttributionManager;
import com.zennorel.common.business.config.LogConfig;
import com.zennorel.common.business.device.ContextInitializer;
import com.zennorel.common.business.location.LocationReporter;
import com.zennorel.common.business.prefs.KeyValueStore;
import com.zennorel.common.business.shareIntall.ShareInstallManager;
import com.zennorel.common.config.AppEnv;
import com.zennorel.common.config.ForegroundTracker;
import com.zennorel.common.config.ModuleFacade;
import com.zennorel.common.interfaces.outer.IAttributionInfoCallback;
import com.zennorel.common.util.DateUtil;

import org.json.JSONObject;

public class AwsCommonManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile AwsCommonManager mInstance;

    private AwsCommonManager() {

    }

    public static AwsCommonManager getInstance() {
        if (mInstance == null) {
            synchronized (AwsCommonManager.class) {
                if (mInstance == null) {
                    mInstance = new AwsCommonManager();
                }
            }
        }
        return mInstance;
    }

    public void preInit(Application application, AwsCommonConfig config) {
        if (application == null) {
            throw new IllegalArgumentException("application can not be null");
        }

        if (config == null) {
            throw new IllegalArgumentException("config can not be null");
        }

        // appTypeId is the only config field required here; an empty string is rejected the same
        // as null.
        if (TextUtils.isEmpty( config.getAppTypeId())) {
            throw new IllegalArgumentException("appTypeId can not be null");
        }

        AppEnv.init(application, config);
        ForegroundTracker.register(application);
    }

    public void init() {
        AppEnv.start();
        // onReset runs before the listener is added, so the foreground work also runs when the app
        // is already in the foreground at init time.
        commonAppLifeCallback.onReset();
        ForegroundTracker.addListener(commonAppLifeCallback);

        Context context = AppEnv.getContext();

        //初始化sdk mdid
        ModuleFacade.getInstance().initMdid(context);

        //初始化sdk 埋点
        ModuleFacade.getInstance().initStats(context);

        //初始化sdk 上传
        ModuleFacade.getInstance().initUpload(context);

        ModuleFacade.getInstance().onPrepare(context);


        //位置上传
        LocationReporter.getInstance().report(context);

        ContextInitializer.initialize(context);

        AttributionManager.getInstance().scheduleRetry();

        // 获取归因信息，每天限制调三次
        fetchAttributionInfoWithLimit();

    }

    public void handleShareInstallData(Context context, String shareCode) {
        ShareInstallManager.handleInstall(context, shareCode);
    }

    public void clearInviteInfoAfterLogin() {
        ShareInstallManager.clearInviteCache();
    }

    public void fetchAttributionInfo(IAttributionInfoCallback callback) {
        AttributionManager.getInstance().getAttribution(callback);
    }

    /**
     * 通过手动调用，进行一次上报地理位置
     */
    public void startLoadLocation(Context context) {
        LocationReporter.getInstance().report(context);
    }

    /**
     * 手动设置获取的归因信息以及对应的 sdkId
     * @param createSrcQid  归因信息
     * @param sdkId         对应的 sdkId
     */
    public void setAttributionInfo(String createSrcQid, String sdkId) {
        AttributionManager.getInstance().saveAttribution(createSrcQid, sdkId);
    }

    /**
     * Created with the instance, so init can register it with ForegroundTracker without further
     * setup.
     */
    private ForegroundTracker.ForegroundListener commonAppLifeCallback = new ForegroundTracker.ForegroundListener() {
        @Override
        public void onForeground(Activity activity) {
            LogConfig.getInstance().fetchConfig();
            refreshQidIfExpired();
        }

        @Override
        public void onBackground(Activity activity) {

        }

        @Override
        public void onReset() {
            if (ForegroundTracker.isForeground()){
                // null is passed because no Activity is at hand; onForeground does not use its
                // argument.
                onForeground(null);
            }
        }

        private void refreshQidIfExpired() {
            long lastTime = KeyValueStore.getInstance().getLong("key_src_qid_last_update_time", 0L);
            // A stored time of 0 means no refresh has happened yet. Otherwise the request is
            // skipped when DateUtil.isSameDay accepts the stored time.
            if (lastTime > 0 && DateUtil.isSameDay(lastTime)) {
                return;
            }
            // The timestamp is saved before the request, so a request that fails still counts for
            // the day.
            KeyValueStore.getInstance().putLong("key_src_qid_last_update_time", System.currentTimeMillis());
            AttributionManager.getInstance().requestAttribution(null);
        }
    };

    /**
     * 获取归因信息, 需限制请求次数
     */
    private void fetchAttributionInfoWithLimit() {
        try {
            // The stored JSON maps a formatted date to a request count. For example, a count of 2
            // under today's key allows one more request, after which the count becomes 3 and later
            // calls do nothing.
            String json = KeyValueStore.getInstance().getString("key_src_qid_fetch_times_info", "");
            JSONObject jsonObject = null;

            if (!TextUtils.isEmpty(json)) {
                try {
                    // Unparsable stored JSON is dropped, and counting restarts from an empty
                    // object.
                    jsonObject = new JSONObject(json);
                } catch (Exception e ) {
                    e.printStackTrace();
                }
            }

            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }

            String currentDate = DateUtil.formatDate(System.currentTimeMillis());
            // Only the current date's count is read; keys for earlier dates stay in the object.
            int today = jsonObject.optInt(currentDate, 0);

            if (today < 3) {
                try {
                    // The count is saved before the request is made, so the limit counts attempts
                    // rather than successes.
                    jsonObject.put(currentDate, today + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                KeyValueStore.getInstance().putString("key_src_qid_fetch_times_info", jsonObject.toString());
                AttributionManager.getInstance().requestAttribution(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
