// Stand-in for the YKY (Klevin) ad SDK (com.tencent.klevin), which no registry serves: a reward video request.
package com.tencent.klevin.ads.ad;

public class RewardAdRequest {
    long posId;

    public static class Builder {
        private final RewardAdRequest request = new RewardAdRequest();

        public Builder setPosId(long posId) {
            request.posId = posId;
            return this;
        }

        /** One reward video at a time. */
        public Builder setAdCount(int count) {
            return this;
        }

        public RewardAdRequest build() {
            return request;
        }
    }
}
