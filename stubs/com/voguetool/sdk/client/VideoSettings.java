// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves: how a feed video plays.
// The placeholder video is a still block, so none of it changes anything.
package com.voguetool.sdk.client;

public class VideoSettings {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoSettings build() {
            return new VideoSettings();
        }
    }
}
