// Stand-in for the YKY (Klevin) ad SDK (com.tencent.klevin), which no registry serves: a splash request.
package com.tencent.klevin.ads.ad;

public class SplashAdRequest {
    long posId;

    public static class Builder {
        private final SplashAdRequest request = new SplashAdRequest();

        public Builder setPosId(long posId) {
            request.posId = posId;
            return this;
        }

        /** One splash at a time. */
        public Builder setAdCount(int count) {
            return this;
        }

        public SplashAdRequest build() {
            return request;
        }
    }
}
