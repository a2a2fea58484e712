package com.ralvivo.aaa.e.scene.api.helper;

import android.app.Activity;

/**
 * The app's state as the scenes see it.
 */
public interface SceneCounter {
    boolean isAppForeground();

    boolean isAppBackground();

    void addObserver(AppStateObserver observer);

    Activity getTopActivity();
}
