/*
 * Gives the mediation layer a fresh KsSplashLoader on each call, so no loader state is shared
 * between splash requests.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;

public class KsSplashLoaderFactory implements MaterialHolder {
    @Override
    public SplashAdLoader createSplashAdLoader() {
        return new KsSplashLoader();
    }
}
