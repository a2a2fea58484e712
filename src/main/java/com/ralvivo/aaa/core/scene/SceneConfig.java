package com.ralvivo.aaa.core.scene;

/**
 * What the app hands the scene SDK at init.
 */
public class SceneConfig {
    public final ISceneController sceneController;
    public final ActivityClickListener activityClickListener;
    public final WallpaperListener wallpaperListener;

    private SceneConfig(Builder builder) {
        sceneController = builder.sceneController;
        activityClickListener = builder.activityClickListener;
        wallpaperListener = builder.wallpaperListener;
    }

    public static class Builder {
        private ISceneController sceneController;
        private ActivityClickListener activityClickListener;
        private WallpaperListener wallpaperListener;

        public Builder sceneController(ISceneController sceneController) {
            this.sceneController = sceneController;
            return this;
        }

        public Builder activityClickListener(ActivityClickListener activityClickListener) {
            this.activityClickListener = activityClickListener;
            return this;
        }

        public Builder wallpaperListener(WallpaperListener wallpaperListener) {
            this.wallpaperListener = wallpaperListener;
            return this;
        }

        public SceneConfig build() {
            return new SceneConfig(this);
        }
    }
}
