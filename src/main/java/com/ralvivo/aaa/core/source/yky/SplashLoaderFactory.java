package com.ralvivo.aaa.core.source.yky;

import com.ralvivo.aaa.core.mediation.api.MaterialHolder;
import com.ralvivo.aaa.core.mediation.api.SplashAdLoader;

public class SplashLoaderFactory implements MaterialHolder {
    @Override
    public SplashAdLoader createLoader() {
        return new SplashLoader();
    }
}
