/*
 * Describes one HTTP call for HttpHelper.request; it is filled only through its Builder, which
 * collects values in its own fields and copies them into a single HttpRequest on build.
 */
package com.zennorel.common.business.http;

import android.text.TextUtils;

import java.util.Map;

public class HttpRequest {

    private String url;
    private String method;
    private Map<String, String> params;
    private Map<String, String> headers;
    private int retryCount;
    private boolean encryptParams = false;
    private boolean decryptResponse = false;

    private HttpRequest() {

    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEncryptParams() {
        return encryptParams;
    }

    public boolean isDecryptResponse() {
        return decryptResponse;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        /**
         * Created together with the Builder, so every build call returns this same object,
         * rewritten with the builder's current values.
         */
        private final HttpRequest request;
        private String url;
        private String method;
        private Map<String, String> params;
        private Map<String, String> headers;
        private int retryCount;
        private boolean encryptParams = false;
        private boolean decryptResponse = false;

        public Builder() {
            request = new HttpRequest();
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder encryptParams() {
            this.encryptParams = true;
            return this;
        }

        public Builder decryptResponse() {
            this.decryptResponse = true;
            return this;
        }

        /**
         * The map is stored by reference; HttpHelper only reads it and uses a new map when params
         * are encrypted.
         */
        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder post() {
            this.method = "post";
            return this;
        }

        public Builder get() {
            this.method = "get";
            return this;
        }

        /**
         * Without a call to get or post the method becomes post, and encryption and decryption
         * stay off unless their methods were called.
         */
        public HttpRequest build() {

            if (TextUtils.isEmpty(method)) {
                this.method = "post";
            }

            request.url = this.url;
            request.method = this.method;
            request.params = this.params;
            request.headers = this.headers;
            request.retryCount = this.retryCount;
            request.encryptParams = this.encryptParams;
            request.decryptResponse = this.decryptResponse;

            return request;
        }
    }
}
