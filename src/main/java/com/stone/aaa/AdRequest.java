/*
 * Collects parameters through a Builder into a string map that AdLoader posts as the request,
 * along with an ad type and a timeout that AdLoader reads directly. Setters with and without the
 * set prefix write the same keys.
 */
package com.stone.aaa;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次广告请求：广告位、数量、尺寸与场景，作为参数发给广告服务。
 */
public class AdRequest {
    /** 开屏。 */
    public static final int AD_TYPE_SPLASH = 1;

    /**
     * Every value is stored as a string, and a null value is stored as ""; a key set twice keeps
     * its last value.
     */
    final Map<String, String> params = new HashMap<>();
    /**
     * AdLoader compares this with AD_TYPE_SPLASH to choose between a single SdkAd and a NativeAd
     * list.
     */
    int adType;
    /**
     * In milliseconds; 0 or less makes AdLoader use the SDK config's timeout. It is not sent as a
     * parameter.
     */
    int timeout;

    public static class Builder {
        private final AdRequest request = new AdRequest();

        private Builder put(String key, Object value) {
            // Example: adCount(3) stores "3" under adCount, and slotId(null) stores "".
            request.params.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public Builder slotId(String slotId) {
            return put("slotId", slotId);
        }

        public Builder channel(String channel) {
            return put("channel", channel);
        }

        public Builder requestId(String requestId) {
            return put("requestId", requestId);
        }

        public Builder adCount(int adCount) {
            return put("adCount", adCount);
        }

        public Builder width(int width) {
            return put("width", width);
        }

        public Builder height(int height) {
            return put("height", height);
        }

        public Builder position(String position) {
            return put("position", position);
        }

        public Builder userId(String userId) {
            return put("userId", userId);
        }

        public Builder category(String category) {
            return put("category", category);
        }

        public Builder scene(String scene) {
            return put("scene", scene);
        }

        public Builder page(String page) {
            return put("page", page);
        }

        public Builder sessionId(String sessionId) {
            return put("sessionId", sessionId);
        }

        public Builder setAdType(int adType) {
            // The type goes both to the field AdLoader reads and to the posted parameters.
            request.adType = adType;
            return put("adType", adType);
        }

        public Builder setSlotId(String slotId) {
            return slotId(slotId);
        }

        public Builder setAppId(String appId) {
            return put("appId", appId);
        }

        public Builder setUserId(String userId) {
            return userId(userId);
        }

        public Builder setChannel(String channel) {
            return channel(channel);
        }

        public Builder setExtra(String extra) {
            return put("extra", extra);
        }

        public Builder setTimeout(int timeout) {
            request.timeout = timeout;
            return this;
        }

        public Builder setWidth(int width) {
            return width(width);
        }

        public Builder setHeight(int height) {
            return height(height);
        }

        public Builder setCustomParams(String customParams) {
            return put("customParams", customParams);
        }

        public Builder setOrientation(int orientation) {
            return put("orientation", orientation);
        }

        public AdRequest build() {
            // Returns the builder's single instance, so setter calls after build still change that
            // request.
            return request;
        }
    }
}
