package com.ralvivo.aaa.e.scene.api.helper;

public interface AppStateObserver {
    void onAppForeground();
    void onAppBackground();
}
