/*
 * Runs process startup work for an Application. init always performs the base setup in
 * initThirdParty, then calls initOptional, which does nothing unless AppConfig enables full init.
 * The base part starts the app core, ad and third-party SDK pre-init, Glide's tag id, Fresco and
 * ActivityMonitor. The optional part adds analytics, the reflectively loaded ad module, receivers
 * and lifecycle listeners, install parameters, attribution and FirePhoenix.
 */
package com.soldetec.business.welcome.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.shadow.branch.splash.WarmSplashLauncher;

import com.zennorel.common.AwsCommonManager;
import com.zennorel.common.interfaces.outer.IAttributionInfoCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.fire.phoenix.FirePhoenix;
import com.ralvivo.aaa.core.QAZAdSdk;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.soldetec.business.app.base.ActivityMonitor;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.config.FirstOpenTracker;
import com.soldetec.business.polling.PollingScheduler;
import com.soldetec.business.report.SocketStateReporter;
import com.soldetec.business.sdk.init.ThirdPartyInit;
import com.soldetec.business.walk.manager.AutoSwitchManager;
import com.soldetec.business.welcome.launch.StartupTasks;
import com.soldetec.common.analytics.AnalyticsInit;
import com.soldetec.common.route.AppNavigator;
import com.soldetec.common.receiver.CustomAppInstalledReceiver;
import com.soldetec.common.receiver.NetChangeReceiver;
import com.soldetec.common.init.AppStartup;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.config.ImageConfigFactory;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class AppInitializer {

    public static void init(Application application) {
        initThirdParty(application);

        initOptional(application);
    }

    private static void initThirdParty(Application application) {
        AppStartup.initApp(application);
        //预初始化聚合广告sdk
        QAZAdSdk.preInit(application);

        ThirdPartyInit.preInit(application);

        Context applicationContext = application.getApplicationContext();
        // Glide allows the tag id to be set only once and before any request; the catch logs that
        // error and lets startup continue.
        try {
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Fresco.initialize(applicationContext, ImageConfigFactory.create(applicationContext));

        onInitDone();
        // ActivityMonitor is initialized here, before initOptional registers its listeners.
        ActivityMonitor.init(application);
        StartupTasks.runStartupTasks();
    }

    public static void initOptional(final Application application) {
        // Everything below is skipped when full init is off, including receivers and the activity
        // logger.
        if (!AppConfig.isFullInitEnabled()) {
            return;
        }

        AnalyticsInit.init(application);

        ThirdPartyInit.init();

        // If the class is absent, Class.forName throws and the catch only logs it, so startup goes
        // on without that module; init is static, hence the null receiver.
        try {
            // 通过反射调用广告模块的初始化
            Class c = Class.forName("android.shadow.branch.SdkInitializer");
            Method method = c.getMethod("init", Application.class);
            method.invoke(null, application);
        } catch (Exception e) {
            e.printStackTrace();
        }

        registerReceivers(application);

        initShareInstall(application);

        fetchAttribution();

        FirePhoenix.init();
    }

    private static void registerReceivers(Application application) {
        NetChangeReceiver.register(application.getApplicationContext());

        ActivityMonitor.addListener(AutoSwitchManager.lifecycleCallback);

        ActivityMonitor.addListener(WarmSplashLauncher.lifecycleCallbacks);
        ActivityMonitor.addListener(PollingScheduler.lifecycleListener);
        ActivityMonitor.addListener(AppNavigator.lifecycleListener);
        ActivityMonitor.addListener(activityLogger);

        CustomAppInstalledReceiver.register(application);
    }

    private static void onInitDone() {
    }

    /**
     * ShareInstall is initialized on every start, but install parameters are requested only on the
     * first open; the raw result string goes to AwsCommonManager with this context.
     */
    private static void initShareInstall(final Context context) {
        ShareInstall.getInstance().init(context);

        if (!FirstOpenTracker.isFirstOpen()) {
            return;
        }

        try {
            ShareInstall.getInstance().getInstallParams(new AppGetInstallListener() {
                @Override
                public void onGetInstallFinish(String s) {
                    AwsCommonManager.getInstance().handleShareInstallData(context, s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void fetchAttribution() {
        // On success, advertiserId and channel are passed to QAZAdSdk in that order, the reverse
        // of the callback's; a failure is ignored.
        AwsCommonManager.getInstance().fetchAttributionInfo(new IAttributionInfoCallback() {
            @Override
            public void onSuccess(String channel, String advertiserId) {
                QAZAdSdk.onVTAInfoUpdate(advertiserId, channel);
            }

            @Override
            public void onFail() {
            }
        });
    }

    // 打开次数达到1000后，每次打开activity都上报其类名
    private static ActivityMonitor.ActivityLifecycleListener activityLogger = new ActivityMonitor.ActivityLifecycleListener() {
        private int count;

        @Override
        public void onActivityOpened(Activity activity) {
            // The count lasts for the whole process and is never reset: the 999th open sends
            // nothing, the 1000th and every later one sends a report.
            if (++count >= 1000) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("time", String.valueOf(System.currentTimeMillis()));
                    // For an activity class with no canonical name, getCanonicalName returns null
                    // and org.json drops the key.
                    jo.put("activityName", activity.getClass().getCanonicalName());
                    SocketStateReporter.reportSocketState("open_log_error", null, jo.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityClosed(Activity activity) {
        }
    };
}
