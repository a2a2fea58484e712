package com.ralvivo.aaa.e.scene.impl.scene.listeners;

import android.content.Context;
import android.content.Intent;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.core.ICoreShadow;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.core.scene.SceneConstants;
import com.ralvivo.aaa.core.scene.data.config.model.SceneConfig2;
import com.ralvivo.aaa.core.scene.data.config.store.SceneConfigStore;
import com.ralvivo.aaa.core.scene.launch.LaunchRequest;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.scene.impl.manager.DefaultSceneCondition;
import com.ralvivo.aaa.e.scene.impl.scene.listeners.data.CleanRemainData;
import com.ralvivo.aaa.e.scene.log.ExternalLogReporter;
import com.ralvivo.aaa.e.scene.wallpaper.ServiceLocator;
import com.ralvivo.aaa.e.scene.wallpaper.SceneFlags;
import com.rock.pr.RockRubbishCleanActivity;

public class CleanScene extends DefaultSceneCondition {
  private ICoreShadow shadow;
  private IHandlerUtils handler;
  private CleanRemainData launchHolder;

  public CleanScene() {
    shadow = CoreShadow.getInstance();
    handler = CM.use(IHandlerUtils.class);
    launchHolder = new CleanRemainData();
  }


  private void launchCleanActivity() {
    AdPopupScene.setRemainData(launchHolder);
    Context context = shadow.getContext();
    Intent intent = createIntent(context, RockRubbishCleanActivity.class);
    LaunchRequest launchRequest = new LaunchRequest();
    RockRubbishCleanActivity.setLaunchRequest(launchRequest);
    launchRequest.launch(context, intent);
    //8秒后重置场景状态
    handler.postDelayed(clearTask, 8000);
  }

  public static final ClearTask clearTask = new ClearTask();

  public static class ClearTask implements Runnable {
    @Override
    public void run() {
      SceneFlags.SceneState.set(false);
      ExternalLogReporter.reportResString(12);
    }
  }

  @Override
  public void startScene() {
    handler.removeCallbacks(clearTask);
    SceneFlags.SceneState.set(true);
    SceneConfig2 scene = ServiceLocator.get(SceneConfigStore.class).getConfig(SceneConstants.TYPE_POPUP);
    if (scene == null) {
      SceneFlags.SceneState.set(false);
      return;
    }
    launchHolder.scene = scene;
    launchCleanActivity();
  }

  @Override
  public boolean isRunning() {
    return SceneFlags.SceneState.get();
  }


  private Intent createIntent(Context context, Class clazz) {
    Intent intent = new Intent(context, clazz);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }
}
