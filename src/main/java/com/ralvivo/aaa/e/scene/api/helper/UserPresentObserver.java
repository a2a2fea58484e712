package com.ralvivo.aaa.e.scene.api.helper;

public interface UserPresentObserver {
    void onUserPresent();
}
