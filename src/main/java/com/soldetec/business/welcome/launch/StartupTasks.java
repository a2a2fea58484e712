/*
 * Starts the process-wide background work of the launch phase: location tracking, polling, message
 * setup, a screen ad check and banner requests, each started in turn from one call. A static flag
 * is read and set under the class lock, so later calls return at once and the work starts only
 * once per process, even when several launch paths call it.
 */
package com.soldetec.business.welcome.launch;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.location.LocationManager2;
import com.soldetec.business.main.navigation.PollingHelper;
import com.soldetec.business.message.manager.MessageManager;
import com.soldetec.business.polling.PollingScheduler;
import com.soldetec.business.walk.manager.BannerManager;
import com.soldetec.common.font.ScreenAdTrigger;

/**
 * 启动任务调度器
 */
public class StartupTasks {
    /**
     * Set under the class lock before any task starts, so a task that calls back in on the same
     * thread finds it already true.
     */
    private static boolean started;

    /**
     * 执行启动阶段的所有任务; the first call of the process runs them, later calls do nothing.
     */
    public static synchronized void runStartupTasks() {
        if (started) {
            return;
        }
        started = true;
        // 启动定位任务
        LocationManager2.getInstance().start(new LocationManager2.LocationCallback() {
            @Override
            public void success() {
                // 定位成功回调
            }

            @Override
            public void faile() {
                // 定位失败回调
            }

            // Only a GPS state change has an effect here, sending event code 31 to the account
            // dispatcher; success and failure are ignored.
            @Override
            public void gpsIsChange() {
                // GPS状态变化回调
                AccountEventDispatcher.getInstance().dispatch(31);
            }
        });

        // 启动轮询
        PollingScheduler.start();

        // 消息推送初始化
        MessageManager.getInstance().init();

        // Polling helper初始化
        PollingHelper.getInstance().runPolling();

        // 弹窗广告轮询检查
        ScreenAdTrigger.getInstance().check(AppGlobals.getContext(), false);
        
        // Banner初始化
        BannerManager.getInstance().requestPopupBanner();
        BannerManager.getInstance().requestBanners();
    }
}
