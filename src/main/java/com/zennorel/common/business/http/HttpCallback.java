/*
 * Receives a request's outcome from HttpHelper: either the response text or an error message.
 */
package com.zennorel.common.business.http;

public interface HttpCallback {
    void onSuccess(String result);
    void onFail(String error);
}
