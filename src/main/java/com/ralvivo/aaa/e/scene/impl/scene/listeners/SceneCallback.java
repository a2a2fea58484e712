package com.ralvivo.aaa.e.scene.impl.scene.listeners;

public interface SceneCallback {
  /**
   * 场景准备的回调
   */
  void onPrepare();

  /**
   * 场景展示的回调
   */
  void onShow();

  /**
   * 场景关闭的回调
   */
  void onClose();
}
