package com.ralvivo.aaa.e.scene.impl.scene.gate;

public interface BatterySceneCallback {
    /** The pop-up was closed. */
    void release();

    /** The user went on from the pop-up (back key). */
    void execute();
}
