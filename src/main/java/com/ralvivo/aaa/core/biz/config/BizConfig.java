package com.ralvivo.aaa.core.biz.config;

import android.content.Context;

/**
 * SDK 开关。调试标志存在 muted 里（见 ServiceRegistrar）。
 */
public interface BizConfig {
    void setEnabled(boolean enabled);

    void setMuted(boolean muted);

    boolean isEnabled(Context context);

    boolean isMuted();

    default boolean isDebug() {
        return isMuted();
    }

    default boolean isDebugEnabled() {
        return isDebug();
    }
}
