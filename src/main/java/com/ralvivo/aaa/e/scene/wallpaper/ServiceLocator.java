package com.ralvivo.aaa.e.scene.wallpaper;

import com.ralvivo.aaa.e.components.CM;

/**
 * The scene services, registered in the SDK's component registry by QAZSceneSdk.init.
 */
public class ServiceLocator {
    public static <T> T get(Class<T> clazz) {
        return CM.use(clazz);
    }
}
