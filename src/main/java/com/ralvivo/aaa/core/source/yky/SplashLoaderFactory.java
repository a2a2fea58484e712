package com.ralvivo.aaa.core.source.yky;

import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;

public class SplashLoaderFactory implements MaterialHolder {
    @Override
    public SplashAdLoader createLoader() {
        return new SplashLoader();
    }
}
