package com.ralvivo.aaa.e.scene.impl.scene.holder;

import com.ralvivo.aaa.core.scene.data.config.model.SceneConfig2;

public class SceneHolder {
  public SceneConfig2 scene;
}
