/*
 * Holds one process-wide table of ad-source loaders keyed by an integer source key, plus a
 * Resolver for slot configuration. Sources are added with putLoader and looked up with getLoader,
 * which never returns null. The Resolver picks a slot config in three steps: a usable current
 * config, then the client default provider, then ClientSlotConfig.NONE.
 */
package com.ralvivo.aaa.e.mediation.adapter;

import com.ads.mediation.config.AdConfig;
import com.ads.mediation.config.ClientSlotConfig;
import com.ralvivo.aaa.e.mediation.api.IDefaultConfigProvider;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.ImmediateErrorLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告源加载器表（按 SourceKeys 的键）与广告位配置的解析。
 */
public class AdapterManager {
    /**
     * A single eagerly created instance is shared by every caller.
     */
    private static final AdapterManager instance = new AdapterManager();

    /**
     * A concurrent map lets sources be registered and looked up from different threads. A second
     * put with the same key replaces the earlier loader.
     */
    private final Map<Integer, MaterialLoader<? extends IMaterial>> loaders = new ConcurrentHashMap<>();
    private final Resolver resolver = new Resolver();

    public static AdapterManager getInstance() {
        return instance;
    }

    public void putLoader(int key, MaterialLoader<? extends IMaterial> loader) {
        loaders.put(key, loader);
    }

    /**
     * 没有注册的广告源返回立即报错（7）的加载器。
     */
    public MaterialLoader getLoader(int key) {
        MaterialLoader loader = loaders.get(key);
        // A fresh fallback loader is built on every miss and is not stored in the map.
        return loader != null ? loader : new ImmediateErrorLoader();
    }

    public Resolver getResolver() {
        return resolver;
    }

    public static class Resolver {
        /**
         * This is null until set. While it is null, resolve goes straight to NONE whenever the
         * current config is unusable.
         */
        private IDefaultConfigProvider defaultConfigProvider;

        public void setDefaultConfigProvider(IDefaultConfigProvider provider) {
            this.defaultConfigProvider = provider;
        }

        /**
         * 广告位 biz 的配置：已解析过的沿用，否则取客户端默认配置，都没有时为 {@link ClientSlotConfig#NONE}。
         */
        public AdConfig resolve(String biz, String key, AdConfig current) {
            // A current config counts only if it is non-null and available; an unavailable one is
            // replaced just like null.
            if (current != null && current.isAvailable()) {
                return current;
            }
            AdConfig config = defaultConfigProvider != null ? defaultConfigProvider.provide(biz, key) : null;
            return config != null ? config : ClientSlotConfig.NONE;
        }
    }
}
