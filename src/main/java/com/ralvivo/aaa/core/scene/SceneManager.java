package com.ralvivo.aaa.core.scene;

import android.content.Context;

/**
 * Holds what the scene SDK was started with.
 */
public class SceneManager {
    private static final SceneManager instance = new SceneManager();

    private Context context;
    private SceneConfig config;

    public static SceneManager getInstance() {
        return instance;
    }

    void init(Context context, SceneConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public ISceneController getSceneController() {
        return config == null ? null : config.sceneController;
    }
}
