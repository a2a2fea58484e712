package com.ralvivo.aaa.core.scene.data.config.store;

import com.ralvivo.aaa.core.scene.data.config.model.SceneConfig2;

public interface SceneConfigStore {
    /** The config of a scene type, or null when there is none. */
    SceneConfig2 getConfig(int type);
}
