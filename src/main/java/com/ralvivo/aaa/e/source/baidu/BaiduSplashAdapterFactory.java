/*
 * Creates a new BaiduSplashAdapter on each createAdapter call, so no adapter state is shared
 * between splash loads.
 */
package com.ralvivo.aaa.e.source.baidu;

import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;

public class BaiduSplashAdapterFactory implements MaterialHolder {
    @Override
    public SplashAdLoader createAdapter() {
        return new BaiduSplashAdapter();
    }
}
