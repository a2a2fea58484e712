/*
 * Factory that a source registers so the engine can build its splash loader.
 */
package com.ralvivo.aaa.e.mediation.api;

/**
 * 一个广告源的开屏加载器工厂。源实现 createLoader、createSplashAdLoader 或 createAdapter 之一。
 */
public interface MaterialHolder {
    /**
     * The three defaults call each other in a cycle, so an implementation that overrides none of
     * them recurses until StackOverflowError.
     */
    default SplashAdLoader createLoader() {
        return createSplashAdLoader();
    }

    default SplashAdLoader createSplashAdLoader() {
        return createAdapter();
    }

    default SplashAdLoader createAdapter() {
        return createLoader();
    }
}
