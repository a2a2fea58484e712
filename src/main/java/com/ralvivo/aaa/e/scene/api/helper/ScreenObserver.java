package com.ralvivo.aaa.e.scene.api.helper;

public interface ScreenObserver {
    void onScreenOn();
    void onScreenStateChanged();
    void onScreenOff();
}
