/*
 * Collects an H5 request's url, params and method through chained setters, and HttpClient.execute
 * reads them back through the getters. build returns this same object, not a copy.
 */
package com.soldetec.business.network.request;

import java.util.HashMap;
import java.util.Map;

/**
 * An H5 page's request: url, params, method and the names of the page's encryption, which the
 * app passes on unchanged.
 */
public class RequestBuilder {
    String url;
    /**
     * Params merge: each call adds to earlier ones, a later equal key wins, and null is ignored.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Defaults to POST; execute only treats "GET", in any case, differently.
     */
    String method = "POST";
    String cryptType;
    String cryptKey;

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestBuilder method(String method) {
        this.method = method;
        return this;
    }

    public RequestBuilder cryptType(String cryptType) {
        this.cryptType = cryptType;
        return this;
    }

    public RequestBuilder cryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
        return this;
    }

    /**
     * Returns this, so a setter called after build still changes the request.
     */
    public RequestBuilder build() {
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getMethod() {
        return method;
    }
}
