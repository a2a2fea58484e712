package com.ralvivo.ads.source.csj;

import android.app.Activity;
import android.content.Context;

import com.bykv.vk.openvk.TTCustomController;
import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;
import com.ralvivo.aaa.e.common.AppStateCallback;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;

import com.ads.core.sdk.keys.StringDecryptor;

import java.lang.reflect.Field;

/**
 * 穿山甲API管理
 */
public class CSJSdkManager {
  private static boolean initialized = false;

  public static boolean appForeground = true;

  private static AppStateCallback appStateCallback = new AppStateCallback() {
    @Override public void onAppForeground(Activity activity) {
      appForeground = true;
    }

    @Override public void onAppBackground(Activity activity) {
      appForeground = false;
    }
  };

  public static TTVfManager getVfManager() {
    return TTVfSdk.getVfManager();
  }

  private static void initTtSdk(Context context, String appId, String userData) {
    if (!initialized) {
      TTVfSdk.init(context, buildConfig(context, appId, userData));
      IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);
      if (lifecycleObservable.isAppForeground()) {
        appForeground = true;
      } else {
        appForeground = false;
      }
      lifecycleObservable.addAppStateCallback(appStateCallback);
      try {
        com.bykv.vk.openvk.core.s.a();
        // swap the SDK's stored context for a wrapper that filters system service lookups
        Field instanceField = ms.bd.c.a.class.getDeclaredField(StringDecryptor.decrypt(""));
        instanceField.setAccessible(true);
        Object instance = instanceField.get(null);
        Field contextField = ms.bd.c.a.class.getDeclaredField(StringDecryptor.decrypt(""));
        contextField.setAccessible(true);
        Context storedContext = (Context) contextField.get(instance);
        if (storedContext != null) {
          contextField.set(instance, new CSJContextWrapper(storedContext));
        }
      }catch (Exception e){
        e.printStackTrace();
      }
      initialized = true;
    }
  }

  public static void init(Context app, String appId, String userData) {
    initTtSdk(app, appId, userData);
  }

  private static TTVfConfig buildConfig(Context context, String appId, String userData) {
    return new TTVfConfig.Builder()
            .appId(appId)
            .useTextureView(true)
            .appName(userData)
            .titleBarTheme(0)
            .allowShowNotify(true)
            .allowShowPageWhenScreenLock(true)
            .debug(false)
            .directDownloadNetworkType(1, 2, 3, 5, 6, 4)
            .supportMultiProcess(false)
            .customController(new TTCustomController() {
              @Override public boolean isCanUseLocation() {
                return appForeground;
              }
              @Override public boolean isCanUseWifiState() {
                return appForeground;
              }
            })
            .build();
  }
}
