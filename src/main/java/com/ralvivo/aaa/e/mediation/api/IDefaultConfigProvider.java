/*
 * Supplies a fallback AdConfig for a given slot and app key.
 */
package com.ralvivo.aaa.e.mediation.api;

import com.ads.mediation.config.AdConfig;

/**
 * 客户端默认的广告位配置：服务端配置未到时使用。
 */
public interface IDefaultConfigProvider {
    AdConfig provide(String slot, String appKey);
}
