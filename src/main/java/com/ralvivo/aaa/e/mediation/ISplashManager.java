/*
 * Entry point through which the app loads a splash ad into a container and hears the outcome
 * through ISplashCallback.
 */
package com.ralvivo.aaa.e.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.mediation.api.ISplashCallback;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;

public interface ISplashManager {
    /**
     * 在 container 里加载并展示一个开屏广告。
     */
    void loadSplash(Activity activity, ViewGroup container, SceneInfo sceneInfo, ISplashCallback callback);
}
