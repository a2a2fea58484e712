package com.ralvivo.aaa.e.scene.impl.scene.listeners.data;

import com.ralvivo.aaa.core.scene.data.config.model.SceneConfig2;
import com.ralvivo.aaa.e.scene.impl.scene.gate.model.AppEntry;

/**
 * What the clean scenes found: the scene's config, the app the files belong to and their size in MB.
 */
public class CleanRemainData {
    public SceneConfig2 scene;
    public AppEntry app;
    public float size;
}
