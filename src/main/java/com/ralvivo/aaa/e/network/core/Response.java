package com.ralvivo.aaa.e.network.core;

/**
 * 一次请求的结果：成功时 body 是响应内容，失败时 code 是 HTTP 状态码（连接失败为 -1）。
 */
public class Response<T> {
    public final int code;
    public final T body;
    public final Exception error;

    public Response(int code, T body, Exception error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }

    public interface Callback<T> {
        void onResponse(Response<T> response);

        void onErrorResponse(Response<T> response);
    }
}
