/*
 * Builds OkHttp requests and sends them all through send, which enqueues them on one shared
 * client. The requests are form POSTs, a GET or POST built from an H5 RequestBuilder, and
 * multipart uploads. send retries I/O errors and non-2xx answers by sending the same Request again
 * while a retry count lasts. deliver then posts the final body or error text to the callback
 * through MainHandler. A lazily built Retrofit instance uses the same client for service
 * interfaces.
 */
package com.soldetec.business.net;

import com.soldetec.business.network.request.RequestBuilder;
import com.soldetec.lib.common.utils.MainHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The app's HTTP client: form POSTs to the backend, answers on the main thread.
 */
public class HttpClient {
    /**
     * Shared by every call here and by Retrofit: 10 s to connect, 15 s to read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static Retrofit retrofit;

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /**
     * Retrofit services over the app's HTTP client; each service method names its full URL.
     */
    public static synchronized <T> T create(Class<T> service) {
        // Built once under the class lock, so concurrent first calls share one instance; its base
        // URL only lets Retrofit build, because services pass full URLs.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(getClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        post(url, params, 0, callback);
    }

    /**
     * A failed call is sent again up to retryCount more times before the failure is reported.
     */
    public static void post(String url, Map<String, String> params, int retryCount, HttpCallback callback) {
        // With retryCount 2, a call that keeps failing is sent three times before onFailure runs.
        send(new Request.Builder().url(url).post(formBody(params)).build(), retryCount, callback);
    }

    public static void post(String url, RequestBody body, HttpCallback callback) {
        send(new Request.Builder().url(url).post(body).build(), 0, callback);
    }

    /**
     * Same as post: always a form POST with no retries.
     */
    public static void request(String url, Map<String, String> params, HttpCallback callback) {
        post(url, params, callback);
    }

    public static void execute(RequestBuilder builder, HttpCallback callback) {
        Request.Builder request = new Request.Builder();
        // GET puts each param in the query string. Any other method, including null, is sent as a
        // form POST.
        if ("GET".equalsIgnoreCase(builder.getMethod())) {
            HttpUrl.Builder url = HttpUrl.get(builder.getUrl()).newBuilder();
            for (Map.Entry<String, String> entry : builder.getParams().entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request.url(url.build()).get();
        } else {
            request.url(builder.getUrl()).post(formBody(builder.getParams()));
        }
        send(request.build(), 0, callback);
    }

    public static void upload(String url, List<File> files, Map<String, String> params, HttpCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values become empty form fields, and a null map or file list adds no parts.
                // Callers must give at least one param or file, because
                // MultipartBody.Builder.build throws on a body with no parts.
                body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (files != null) {
            for (File file : files) {
                // Every file goes under the same field name "file", with its own file name and a
                // generic binary type.
                body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        send(new Request.Builder().url(url).post(body.build()).build(), 0, callback);
    }

    private static RequestBody formBody(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key are skipped and null values are sent as empty strings,
                // so {a=null, null=x} posts just "a=".
                if (entry.getKey() != null) {
                    body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        return body.build();
    }

    private static void send(final Request request, final int retryCount, final HttpCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Each retry enqueues the same immutable Request with the count reduced by one.
                // Only when the count reaches 0 is the I/O message reported, as "null" if the
                // exception has none.
                if (retryCount > 0) {
                    send(request, retryCount - 1, callback);
                } else {
                    deliver(callback, false, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read fully here on OkHttp's thread. A read error goes through
                    // onFailure like a network error, so it is retried too.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                // Closing before branching frees the connection for a retry; the status code is
                // still readable after close.
                response.close();
                if (response.isSuccessful()) {
                    deliver(callback, true, body);
                } else if (retryCount > 0) {
                    send(request, retryCount - 1, callback);
                } else {
                    // A non-2xx answer that has no retries left reports only its status, e.g.
                    // "HTTP 404", and drops the body.
                    deliver(callback, false, "HTTP " + response.code());
                }
            }
        });
    }

    private static void deliver(final HttpCallback callback, final boolean success, final String text) {
        // A null callback makes the call fire-and-forget; retries still happen.
        if (callback == null) {
            return;
        }
        // Results are handed to MainHandler, so callbacks run off OkHttp's worker thread.
        MainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(text);
                }
            }
        });
    }
}
