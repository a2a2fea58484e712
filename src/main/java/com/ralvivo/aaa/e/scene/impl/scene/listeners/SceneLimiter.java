package com.ralvivo.aaa.e.scene.impl.scene.listeners;

import android.text.TextUtils;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.core.scene.ISceneController;
import com.ralvivo.aaa.core.scene.ObfuscatedStrings;
import com.ralvivo.aaa.core.scene.SceneConstants;
import com.ralvivo.aaa.core.scene.SceneManager;
import com.ralvivo.aaa.core.scene.data.SceneSettings;
import com.ralvivo.aaa.core.scene.data.config.model.SceneConfig2;
import com.ralvivo.aaa.core.scene.data.config.store.SceneConfigStore;
import com.ralvivo.aaa.core.scene.data.storage.SceneCounter;
import com.ralvivo.aaa.e.scene.api.helper.SceneStorage;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.ITimeUtils;
import com.ralvivo.aaa.e.scene.config.cache.PolicyManager;
import com.ralvivo.aaa.e.scene.immersive.FlagConfigs;
import com.ralvivo.aaa.e.scene.wallpaper.ServiceLocator;

import java.util.Date;

public class SceneLimiter {

  private static ITimeUtils timeUtils;

  static {
    timeUtils = CM.use(ITimeUtils.class);
  }

  public static int canShowScene() {
    PolicyManager manager = (PolicyManager) ServiceLocator.get(SceneConfigStore.class);
    if (!FlagConfigs.isFlagSupported(SceneConstants.TYPE_POPUP)) {
      if (TextUtils.isEmpty(manager.config)) return 1;
    }
    SceneSettings settings = ServiceLocator.get(SceneSettings.class);
    SceneStorage storage = ServiceLocator.get(SceneStorage.class);
    long currentTimeMillis = System.currentTimeMillis();
    long showTime = storage.getLong(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), 0L);
    if (SceneConstants.skipCheckLevel < 1) {
      if (!settings.isReady()) return 1;
    }
    SceneConfig2 configs = manager.getConfig(SceneConstants.TYPE_POPUP);
    if (configs == null) return 2;
    ISceneController controller = SceneManager.getInstance().getSceneController();
    boolean enabled = configs.isEnabled();
    boolean sceneOn = enabled && controller != null && controller.isSceneOn(SceneConstants.TYPE_POPUP);
    if (!enabled || !sceneOn) return 3;
    if (!manager.checkPackageVersions()) return 4; //当前版本不支持

    if (SceneConstants.skipCheckLevel < 2) {
      if (!isIntervalPassed(configs)) return 5;
      if (!isWithinDailyLimit(configs)) return 7; //每日限制
      if ((currentTimeMillis - showTime) < configs.getIntervalMillis()) return 8;
    }
    SceneCounter counter = ServiceLocator.get(SceneCounter.class);
    if (counter.isLimitReached()) return 9;

    if (!configs.isAllowed()) return 10;

    if (settings.isBlocked()) return 11;
    return 0;
  }


  private static boolean isWithinDailyLimit(SceneConfig2 configs) {
    CoreShadow.getInstance();
    SceneStorage storage = ServiceLocator.get(SceneStorage.class);
    String cacheMessage = storage.getString(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), null);
    int dailyLimit = configs.getDailyLimit();
    if (TextUtils.isEmpty(cacheMessage)) {
      if (dailyLimit <= 0) {
        return false;
      } else {
        return true;
      }
    }
    String[] items = cacheMessage.split(ObfuscatedStrings.getString(""));
    String date = items[0];
    boolean isToday = timeUtils.isToday(date);
    if (isToday) {
      int count = CM.use(IStringUtils.class).intValue(items[1], 0);
      return !(count >= dailyLimit);
    } else {
      storage.setString(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), null);
      if (dailyLimit <= 0) {
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * 记录本次展示时间和当天展示次数
   */
  public static void recordShow() {
    CoreShadow.getInstance();
    SceneStorage storage = ServiceLocator.get(SceneStorage.class);
    long time = System.currentTimeMillis();
    storage.setLong(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), time);
    //写入次数
    String cacheMessage = storage.getString(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), null);
    String date = timeUtils.yyyyMMdd(new Date());
    if (TextUtils.isEmpty(cacheMessage)) {
      cacheMessage = date + ObfuscatedStrings.getString("");
      storage.setString(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), cacheMessage);
    } else {
      String[] items = cacheMessage.split(ObfuscatedStrings.getString(""));
      String cacheDate = items[0];
      boolean isToday = timeUtils.isToday(cacheDate);
      if (isToday) {
        int show = CM.use(IStringUtils.class).intValue(items[1], 0) + 1;
        cacheMessage = date + ObfuscatedStrings.getString("") + show;
        storage.setString(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), cacheMessage);
      } else {
        cacheMessage = date + ObfuscatedStrings.getString("");
        storage.setString(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), cacheMessage);
      }
    }
  }


  /**
   * 下一次从哪一项开始传递
   */
  public static String nextText() {
    String cacheIndex = ObfuscatedStrings.getString("");
    SceneStorage storage = ServiceLocator.get(SceneStorage.class);
    String cacheRotation = storage.getString(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), null);
    SceneConfig2 rotationBean = ServiceLocator.get(SceneConfigStore.class).getConfig(SceneConstants.TYPE_POPUP);
    if (rotationBean == null) {
      return cacheIndex;
    }
    String rotation = rotationBean.getRotation();
    if (!TextUtils.isEmpty(rotation)) {
      int index = -1;
      if (rotation.equals(cacheRotation)) {
        index = storage.getInt(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), -1);
      }
      index++;
      String[] strings = rotation.split(ObfuscatedStrings.getString(""));
      index = index % strings.length;
      cacheIndex = strings[index];
      storage.setInt(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), index);
    }
    storage.setString(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), rotation);
    return cacheIndex;
  }

  private static boolean isIntervalPassed(SceneConfig2 configs) {
    SceneStorage storage = ServiceLocator.get(SceneStorage.class);
    long lastTime = storage.getLong(SceneManager.getInstance().getContext(), ObfuscatedStrings.getString(""), 0L);
    long time = System.currentTimeMillis();
    return (time - lastTime) > (configs.getDelaySeconds() * 1000L);
  }
}
