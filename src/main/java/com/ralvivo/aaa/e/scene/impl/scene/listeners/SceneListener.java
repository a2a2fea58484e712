package com.ralvivo.aaa.e.scene.impl.scene.listeners;

public interface SceneListener {
  /**
   * Called when the scene is created.
   */
  void onStart();

  /**
   * called when scene is received in foreground
   */
  void onResume();

  /**
   * Called when the scene is no longer visible.
   */
  void onStop();
}
