/*
 * Holds the SDK's request timeout in milliseconds; a Builder starts it at 5000 and build copies it
 * into the final field.
 */
package com.stone.aaa;

/**
 * 自有广告 SDK 的配置：请求超时。
 */
public class SdkConfig {
    final int timeoutMs;

    private SdkConfig(Builder builder) {
        this.timeoutMs = builder.timeoutMs;
    }

    public static class Builder {
        private int timeoutMs = 5000;

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
