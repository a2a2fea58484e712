package com.ralvivo.aaa.e.scene.wallpaper;

import java.util.concurrent.atomic.AtomicBoolean;

public class SceneFlags {
    /** The user unlocked the phone and has not turned the screen off since. */
    public static final AtomicBoolean userPresent = new AtomicBoolean();
    /** The clean scene's screen is starting or up. */
    public static final AtomicBoolean SceneState = new AtomicBoolean();
}
