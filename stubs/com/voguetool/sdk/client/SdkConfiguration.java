// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves: its settings, which the
// placeholder ads don't need.
package com.voguetool.sdk.client;

public class SdkConfiguration {
    public static class Builder {
        public Builder setAppName(String appName) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
