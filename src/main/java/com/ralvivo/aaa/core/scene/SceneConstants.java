package com.ralvivo.aaa.core.scene;

public class SceneConstants {
    /** The scene type of the pop-up scenes' config (their gate, intervals, rotation and ad slot). */
    public static final int TYPE_POPUP = 7;
    /** 0 checks every gate; 1 skips the readiness check; 2 also skips the intervals and daily limit. */
    public static int skipCheckLevel = 0;
}
