package com.ralvivo.aaa.e.network.request;

import com.ralvivo.aaa.e.network.core.Response;

import java.util.Map;

public class HttpPostRequest extends HttpGetRequest {
    private final Map<String, String> params;

    public HttpPostRequest(int priority, String url, Map<String, String> params, Response.Callback<String> callback) {
        super(priority, url, callback);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public boolean isPost() {
        return true;
    }
}
