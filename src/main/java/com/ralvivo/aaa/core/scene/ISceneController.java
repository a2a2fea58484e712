package com.ralvivo.aaa.core.scene;

import java.util.Map;

/**
 * The app's switches for the scene SDK.
 */
public interface ISceneController {
    boolean isSceneOn(int sceneType);

    String wpAssetsBgName();

    String wpBgName();

    Map<Integer, Map<Integer, String>> getPageTypeConfigMap();
}
