/*
 * Returns a new SplashLoader on every createLoader call, so no loader state is shared between
 * splash requests.
 */
package com.ralvivo.ads.source.csj;

import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;

public class SplashLoaderFactory implements MaterialHolder {
    @Override
    public SplashAdLoader createLoader() {
        return new SplashLoader();
    }
}
