// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves: request
// options, which the placeholder ads don't need.
package com.qsmy.walkmonkey.api;

public class RequestParameters {
    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
