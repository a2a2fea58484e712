// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves: its settings, which the
// placeholder ads don't need.
package com.bykv.vk.openvk;

/**
 * Every builder setting is dropped and build gives an empty config, unlike the real SDK, whose
 * config carries the app id and options into init.
 */
public class TTVfConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public TTVfConfig build() {
            return new TTVfConfig();
        }
    }
}
