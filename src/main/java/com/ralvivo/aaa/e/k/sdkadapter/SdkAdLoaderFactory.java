/*
 * Hands out a new SdkAdLoader on each createLoader call.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;

public class SdkAdLoaderFactory implements MaterialHolder {

    @Override
    public SplashAdLoader createLoader() {
        return new SdkAdLoader();
    }
}
