package com.ralvivo.aaa.core.scene.data.storage;

public interface SceneCounter {
    /** Whether no further scene may start now (one is already on screen). */
    boolean isLimitReached();
}
