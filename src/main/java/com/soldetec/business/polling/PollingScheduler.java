/*
 * Runs a self-rescheduling fetch loop on MainHandler. start sets running and fetches, and each
 * answer stores the config in PollingData and schedules the next fetch after its interval. stop
 * clears running and removes the pending task. lifecycleListener ties start and stop to the app
 * moving to the foreground and background. The running flag and the single fetchTask are the
 * shared state, and start, stop and scheduleNext lock the class around them.
 */
package com.soldetec.business.polling;

import android.app.Activity;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.base.ActivityMonitor;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.polling.bean.PollingConfigInfo;
import com.soldetec.business.polling.config.PollingConfigParser;
import com.soldetec.lib.common.utils.MainHandler;

import org.json.JSONObject;

/**
 * Fetches the polling config while the app is in the foreground, again after each
 * polling_interval (300 s unless the config says otherwise), and hands it to PollingConfigParser.
 */
public class PollingScheduler {
    private static final int DEFAULT_INTERVAL = 300;
    /**
     * True from start until stop; an answer that arrives after stop finds it false and schedules
     * nothing.
     */
    private static boolean running;

    /**
     * One shared runnable, so removeCallbacks can cancel whichever fetch is pending.
     */
    private static final Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            fetch();
        }
    };

    public static ActivityMonitor.ActivityLifecycleListener lifecycleListener = new ActivityMonitor.ActivityLifecycleListener() {
        @Override
        public void onForeground(Activity activity) {
            start();
        }

        @Override
        public void onBackground(Activity activity) {
            stop();
        }
    };

    /** Fetches now unless polling already runs. */
    public static synchronized void start() {
        // Stops a second loop when foreground is reported again while polling runs.
        if (running) {
            return;
        }
        running = true;
        fetch();
    }

    public static synchronized void stop() {
        running = false;
        MainHandler.get().removeCallbacks(fetchTask);
    }

    private static void fetch() {
        HttpClient.post(ApiUrls.pollingConfigUrl, AppConfig.getCommonParams(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A parse error, a code other than "0" or missing data keeps the 300 s default, so
                // the loop goes on after a bad answer.
                int interval = DEFAULT_INTERVAL;
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    if ("0".equals(json.optString("code")) && data != null) {
                        PollingData.set(data.toString());
                        PollingConfigInfo info = new PollingConfigParser().parseConfig(data.toString());
                        interval = info.getPolling_interval();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                scheduleNext(interval);
            }

            @Override
            public void onFailure(String error) {
                scheduleNext(DEFAULT_INTERVAL);
            }
        });
    }

    private static synchronized void scheduleNext(int seconds) {
        // Removing first keeps at most one fetch pending.
        MainHandler.get().removeCallbacks(fetchTask);
        if (running) {
            // Intervals under 10 s are raised to 10 s. A config of 0 or -5 waits 10000 ms; a
            // config of 60 waits 60000 ms.
            MainHandler.get().postDelayed(fetchTask, Math.max(seconds, 10) * 1000L);
        }
    }
}
