package com.ralvivo.aaa.e.scene.api.helper;

public interface WifiConnectEvent {
    void addObserver(WifiConnectObserver observer);
}
