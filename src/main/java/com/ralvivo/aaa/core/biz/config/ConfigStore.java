/*
 * Holds the enabled and muted flags in memory only. Both start false and keep whatever the last
 * setter stored, and isEnabled ignores its context argument.
 */
package com.ralvivo.aaa.core.biz.config;

import android.content.Context;

public class ConfigStore implements BizConfig {
    private boolean enabled;
    private boolean muted;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public boolean isEnabled(Context context) {
        return enabled;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }
}
