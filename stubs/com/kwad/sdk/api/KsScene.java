// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: an ad request.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int count) {
            scene.adNum = count;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
