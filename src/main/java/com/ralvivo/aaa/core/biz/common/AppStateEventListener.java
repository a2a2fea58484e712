/*
 * Reacts to SDK business events and to the app moving between foreground and background. On init
 * it starts the SDK initializer and then registers a lifecycle callback. The callback records
 * stats on each foreground entry and refreshes the device ID helper after a long stay in
 * background. A VTA-info event asks the config poller for a poll, and location info is ignored.
 */
package com.ralvivo.aaa.core.biz.common;

import android.app.Activity;
import android.content.Context;

import com.ralvivo.aaa.e.common.AppStateCallback;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.utils.DeviceIdHelper;
import com.ads.mediation.config.ConfigPollingManager;
import com.stone.aaa.sdk.SdkInitializer;
import com.stone.aaa.sdk.StatsRecorder;

public class AppStateEventListener implements BizEventListener {

    private AppStateCallback appStateCallback = new AppStateCallback() {

        // Stays 0 until the first background event, so a foreground event before any background
        // one sees the full epoch time as elapsed and takes the refresh branch.
        private long appBackgroundTime;

        @Override
        public void onAppForeground(Activity activity) {
            StatsRecorder.record();
            // For example, backgrounded at 1,000,000 ms and foregrounded at 2,900,000 ms gives
            // 1,900,000, which is over 1,800,000, so the device ID is refreshed; a 1,000,000 ms
            // gap only records stats.
            long backgroundTime = System.currentTimeMillis() - appBackgroundTime;
            // 30 minutes
            if (backgroundTime > 1800000L) {
                Context context = activity.getApplicationContext();
                CM.use(DeviceIdHelper.class).refresh(context);
            }
        }

        @Override
        public void onAppBackground(Activity activity) {
            appBackgroundTime = System.currentTimeMillis();
        }
    };

    private void registerAppStateCallback(Context context) {
        IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);
        // The foreground check runs before the callback is added, so an app already in foreground
        // gets one stats record for its current session.
        if (lifecycleObservable.isAppForeground()) {
            StatsRecorder.record();
        }
        lifecycleObservable.addAppStateCallback(appStateCallback);
    }

    @Override
    public void onInit(Context context) {
        SdkInitializer.getInstance().start();
        registerAppStateCallback(context);
    }

    @Override
    public void onLocationInfoAvailable(Context context) {

    }

    @Override
    public void onVTAInfoAvailable(Context context) {
        // Only VTA readiness starts a config poll; init and location readiness do not.
        ConfigPollingManager.getInstance().requestPoll();
    }
}
