package com.ralvivo.aaa.core.scene.data;

import com.ralvivo.aaa.e.scene.wallpaper.SceneFlags;

/**
 * When scenes may run: once the app's main screen is up and the app holds its storage permission
 * (the clean scenes read storage), and only while the user is at the unlocked phone.
 */
public class SceneSettings {
    public boolean mainCreated;
    public boolean granted;

    public boolean isReady() {
        return mainCreated && granted;
    }

    public boolean isBlocked() {
        return !SceneFlags.userPresent.get();
    }
}
