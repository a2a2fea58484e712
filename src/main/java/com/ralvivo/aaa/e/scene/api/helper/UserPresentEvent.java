package com.ralvivo.aaa.e.scene.api.helper;

public interface UserPresentEvent {
    void addObserver(UserPresentObserver observer);
}
