package com.ralvivo.aaa.e.network.request;

import com.ralvivo.aaa.e.network.core.Request;
import com.ralvivo.aaa.e.network.core.Response;

public class HttpGetRequest extends Request<String> {
    public HttpGetRequest(int priority, String url, Response.Callback<String> callback) {
        super(priority, url, callback);
    }

    @Override
    public boolean isPost() {
        return false;
    }

    @Override
    public String parse(String body) {
        return body;
    }
}
