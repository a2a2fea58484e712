/*
 * Keeps ClientSlotConfig's values but forces isEnabled, and so isAvailable, to false.
 */
package com.ads.mediation.config;

/**
 * 没有配置的广告位。
 */
class DefaultConfig extends ClientSlotConfig {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
