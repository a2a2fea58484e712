package com.ralvivo.aaa.e.scene.api.helper;

public interface SceneInfo2 {
    String getLabel();

    long getTimestamp();

    int getPriority();
}
