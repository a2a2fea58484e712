package com.ralvivo.aaa.e.scene.impl.manager;

/**
 * A scene that starts on its own screen.
 */
public abstract class DefaultSceneCondition {
    public abstract void startScene();

    public abstract boolean isRunning();
}
