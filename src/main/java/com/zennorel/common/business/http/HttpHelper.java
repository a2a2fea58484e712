/*
 * Sends form-style HTTP requests through OkHttp and reports each outcome to an HttpCallback.
 * request turns an HttpRequest into a GET with query parameters or a POST form, can transform the
 * params before sending and the body after receiving, and re-enqueues failed calls up to the
 * request's retry count. postGzip sends a gzip-compressed string through a second client that adds
 * HttpInterceptor, with no retry. Both clients share one dispatcher and the same timeouts, and
 * most results reach the main thread through notifySuccess or notifyFailure.
 */
package com.zennorel.common.business.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zennorel.common.business.crypto.ParamCrypto;
import com.zennorel.common.business.http.interceptor.HttpInterceptor;
import com.zennorel.common.util.ExecutorHolder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class HttpHelper {
    /**
     * Every notify call posts here, so those callbacks run on the main thread and not on OkHttp's
     * worker threads.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;
    private static OkHttpClient clientWithInterceptor;

    static {
        // One dispatcher on the shared executor serves both clients, so their calls draw on the
        // same pool and OkHttp's request limits count across both.
        Dispatcher dispatcher = new Dispatcher(ExecutorHolder.getExecutor());
        client = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .build();

        clientWithInterceptor = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new HttpInterceptor())
                .build();
    }

    public static void request(final HttpRequest httpRequest, final HttpCallback callback) {
        try {
            // number of retries already made, shared with the failure callback
            final int[] attempts = {0};

            String url = httpRequest.getUrl();
            String method = httpRequest.getMethod();
            Map<String, String> params = httpRequest.getParams();
            // The number of extra attempts after the first failure; 0 means a failure is reported
            // at once.
            final int retryCount = httpRequest.getRetryCount();

            if (params == null) {
                params = new HashMap<>();
            }

            // Reported directly rather than through notifyFailure, so this callback runs on the
            // calling thread.
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFail("接口地址不能为空");
                }
                return;
            }

            // The returned map replaces params entirely, so the request sends what encryptParams
            // produced, not the caller's entries.
            if (httpRequest.isEncryptParams()) {
                params = ParamCrypto.encryptParams(params);
            }

            FormBody body;
            Request.Builder builder;
            if ("get".equals(method)) {
                // An unparseable url gives null here; the exception that follows lands in the
                // outer catch and is reported through notifyFailure.
                HttpUrl originalHttpUrl = HttpUrl.parse(url);
                HttpUrl.Builder urlBuilder = originalHttpUrl.newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    final String name = entry.getKey();
                    // Null values are sent as empty strings and entries with a null name are
                    // skipped; the POST and header loops below follow the same rule.
                    final String value = entry.getValue() == null ? "" : entry.getValue();
                    if (name != null) {
                        urlBuilder.addQueryParameter(name, value);
                    }
                }
                builder = new Request.Builder()
                        .url(urlBuilder.build())
                        .get();
            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    final String name = entry.getKey();
                    final String value = entry.getValue() == null ? "" : entry.getValue();
                    if (name != null) {
                        formBuilder.add(name, value);
                    }
                }
                body = formBuilder.build();
                builder = new Request.Builder()
                        .url(url)
                        .post(body);
            }

            Map<String, String> headers = httpRequest.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    final String name = entry.getKey();
                    final String value = entry.getValue() == null ? "" : entry.getValue();
                    if (name != null) {
                        builder.addHeader(name, value);
                    }
                }
            }

            // Built once and reused for every retry, because an OkHttp call can run only once but
            // its Request can be sent again in a new call.
            final Request okRequest = builder.build();

            client.newCall(okRequest)
                    .enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // With retryCount 2, the first and second failures each enqueue a new
                            // call that uses this same callback, and the third reports e's
                            // message. attempts is an array so this anonymous class can change it.
                            if (retryCount > 0) {
                                attempts[0]++;
                                if (attempts[0] <= retryCount) {
                                    client.newCall(okRequest).enqueue(this);
                                } else {
                                    notifyFailure(callback, e.getMessage());
                                }
                            } else {
                                notifyFailure(callback, e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            String result;
                            // Any response with a body counts as success whatever its status code;
                            // only a missing body is a failure, reported with an empty message.
                            if (response != null && response.body() != null) {
                                try {
                                    result = response.body().string();
                                } catch (IOException e) {
                                    // A failed body read is handled as a network failure, so it is
                                    // retried while attempts remain.
                                    onFailure(call, e);
                                    return;
                                }
                                // The transform runs on the OkHttp thread before the result is
                                // handed to the main thread.
                                if (httpRequest.isDecryptResponse()) {
                                    result = ParamCrypto.decrypt(result);
                                }
                                notifySuccess(callback, result);
                            } else {
                                notifyFailure(callback, "");
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception raised while building the request, including one from the encrypt
            // step, is logged and reported through the main thread.
            e.printStackTrace();
            notifyFailure(callback, e.getMessage());
        }
    }

    public static void postGzip(final String url, final String body, final HttpCallback callback) {
        // Same as the four-argument form with no extra headers.
        postGzip(url, body, null, callback);
    }

    public static void postGzip(final String url, final String body, Map<String, String> headers, final HttpCallback callback) {
        try {
            // An empty url or body is rejected before any network work, with the callback run on
            // the calling thread.
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFail("接口地址不能为空");
                }
                return;
            }
            if (TextUtils.isEmpty(body)) {
                if (callback != null) {
                    callback.onFail("");
                }
                return;
            }

            RequestBody requestBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // getBytes uses the platform default charset; closing the gzip stream writes
                    // its trailer, which has to happen before writeTo returns or the body would be
                    // incomplete.
                    DataOutputStream dos = new DataOutputStream(sink.outputStream());
                    GZIPOutputStream gzos = new GZIPOutputStream(dos);
                    gzos.write(body.getBytes());
                    gzos.flush();
                    gzos.close();
                    dos.flush();
                    dos.close();
                }
            };

            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(requestBody);

            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    final String name = entry.getKey();
                    final String value = entry.getValue() == null ? "" : entry.getValue();
                    if (name != null) {
                        builder.addHeader(name, value);
                    }
                }
            }
            Request request = builder.build();

            // Uses the client that carries HttpInterceptor, and one failure goes straight to the
            // callback with no retry.
            clientWithInterceptor.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            notifyFailure(callback, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response != null && response.body() != null) {
                                String result;
                                try {
                                    result = response.body().string();
                                } catch (IOException e) {
                                    onFailure(call, e);
                                    return;
                                }
                                notifySuccess(callback, result);
                            } else {
                                notifyFailure(callback, "");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure(callback, e.getMessage());
        }
    }

    private static void notifySuccess(final HttpCallback callback, final String result) {
        // Null callbacks are dropped; otherwise delivery is posted, so it runs after the current
        // main-thread task even when called from the main thread.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void notifyFailure(final HttpCallback callback, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(message);
            }
        });
    }
}
