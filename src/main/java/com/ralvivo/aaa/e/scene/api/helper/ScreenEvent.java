package com.ralvivo.aaa.e.scene.api.helper;

public interface ScreenEvent {
    void addObserver(ScreenObserver observer);
}
