package com.ralvivo.aaa.e.network.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行请求，结果回到主线程。
 */
public class RequestQueues {
    private static RequestQueues instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized RequestQueues get(Context context) {
        if (instance == null) {
            instance = new RequestQueues();
        }
        return instance;
    }

    public <T> void add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = perform(request);
                final Response.Callback<T> callback = request.getCallback();
                if (callback == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.error == null && response.code >= 200 && response.code < 300) {
                            callback.onResponse(response);
                        } else {
                            callback.onErrorResponse(response);
                        }
                    }
                });
            }
        });
    }

    private static <T> Response<T> perform(Request<T> request) {
        HttpURLConnection connection = null;
        try {
            String params = request.encodedParams();
            String url = request.getUrl();
            if (!request.isPost() && params.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + params;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(request.getRetryPolicy().getTimeoutMs());
            connection.setReadTimeout(request.getRetryPolicy().getTimeoutMs());
            if (request.isPost()) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            return new Response<>(code, request.parse(bytes.toString("UTF-8")), null);
        } catch (Exception e) {
            return new Response<>(-1, null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
