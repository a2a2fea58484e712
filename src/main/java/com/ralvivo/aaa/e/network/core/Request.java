package com.ralvivo.aaa.e.network.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 一个 HTTP 请求。参数由 {@link #getParams()} 给出。
 */
public abstract class Request<T> {
    private final int priority;
    private final String url;
    private final Response.Callback<T> callback;
    private RetryPolicy retryPolicy = new RetryPolicy() {
        @Override
        public int getTimeoutMs() {
            return 10000;
        }
    };

    protected Request(int priority, String url, Response.Callback<T> callback) {
        this.priority = priority;
        this.url = url;
        this.callback = callback;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }

    public Response.Callback<T> getCallback() {
        return callback;
    }

    protected Map<String, String> getParams() {
        return null;
    }

    /**
     * POST 时请求体里发参数，GET 时参数拼在地址后。
     */
    public abstract boolean isPost();

    public abstract T parse(String body);

    public String encodedParams() {
        Map<String, String> params = getParams();
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException ignore) {
            }
        }
        return sb.toString();
    }
}
