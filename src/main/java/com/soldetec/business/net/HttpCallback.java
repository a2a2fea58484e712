package com.soldetec.business.net;

/**
 * The answer of an HttpClient call, delivered on the main thread.
 */
public interface HttpCallback {
    /** The response body of a 2xx answer. */
    void onSuccess(String result);

    /** A network error or a non-2xx answer. */
    void onFailure(String error);
}
