/*
 * Sets up the process-wide application object. attachBaseContext installs MultiDex and starts
 * JLibraryHelper before onCreate runs. onCreate preconfigures FirePhoenix in every process and
 * runs AppInitializer only in the main process. getResources pins fontScale to 1 for resources
 * fetched through the application. startActivity lets QAZSceneSdk claim an intent before the
 * normal launch happens.
 */
package com.soldetec;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.zennorel.common.business.mdid.JLibraryHelper;
import com.fire.phoenix.FPConfig;
import com.fire.phoenix.FirePhoenix;
import com.ralvivo.aaa.core.scene.QAZSceneSdk;
import com.soldetec.business.utils.StartupUtils;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.common.font.NotificationHelper;

/**
 * 
 * 业务组件的Application基类
 *
 */
public class BaseApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        Context appContext = getApplicationContext();

        // Runs before the main-process check, so every process of the app, secondary ones
        // included, configures FirePhoenix.
        initFirePhoenix(this);

        //判断是否为普通进程
        if (!StartupUtils.isMainProcess(appContext)) {
            // Non-main processes stop here and skip AppInitializer.
            return;
        }

        AppInitializer.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run before any class that may live in a secondary dex file is
        // loaded, which is why it comes before JLibraryHelper.
        MultiDex.install(base);

        JLibraryHelper.initEntry(base);
    }

    @Override
    public Resources getResources() {
        try {
            Resources res = super.getResources();
            // Any fontScale other than 1, for example 1.3 from a large system font setting,
            // triggers the reset; at exactly 1 the resources are returned untouched.
            if(res.getConfiguration().fontScale != 1) {//非默认值
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//设置默认
                // Updating with a defaults Configuration puts fontScale back to 1 for these
                // Resources, so text does not follow the system font size.
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
            return res;
        } catch (Exception e) {
            // On any exception, the superclass resources are returned without the font adjustment.
            e.printStackTrace();
            return super.getResources();
        }
    }


    private void initFirePhoenix(Application application) {
        // Debug output and event logging are both turned off in this config.
        FPConfig fpConfig = new FPConfig.Builder(application)
                .setForegroundNotification(13002, createForegroundNotification(application))
                .setDebugEnable(false)
                .setEventLogEnable(false)
                .build();

        FirePhoenix.preInit(fpConfig);
    }


    @Override
    public void startActivity(Intent intent){
        boolean bScene = false;
        try{
            // If the SDK throws, bScene stays false and the intent falls through to the normal
            // launch.
            bScene = QAZSceneSdk.onStartActivity(this, intent);
        }catch (Exception e){
        }
        // When the scene SDK reports that it handled the intent, the normal launch is skipped.
        if(bScene) return;
        super.startActivity(intent);
    }


    private Notification createForegroundNotification(Context context) {
        Notification notification = null;
        // Below Android O no notification is built, and null is passed to FPConfig.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = NotificationHelper.getInstance(context).buildNotification(context,null);
        }
        return notification;
    }
}
