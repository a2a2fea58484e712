// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: how a video plays, which
// the still placeholder doesn't need.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
