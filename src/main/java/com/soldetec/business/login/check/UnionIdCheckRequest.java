/*
 * Posts a third-party login name and platform number to the backend and sorts the answer into one
 * of three callbacks. A transport failure, unreadable JSON, a code other than "0" or a missing
 * "data" object all end in onCheckError. Otherwise a status of "1" means onFallback, and any other
 * status means onThirdParty.
 */
package com.soldetec.business.login.check;

import android.content.Context;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether a third-party account is registered already: then it is logged in with
 * (onFallback), else it is bound to the current account (onThirdParty).
 */
public class UnionIdCheckRequest {

    /**
     * callback must not be null, since every outcome calls it.
     */
    public void check(Context context, String unionId, int platform, final UnionIdCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("loginname", unionId);
        // The platform number is sent as its decimal string under "usertype".
        params.put("usertype", String.valueOf(platform));
        HttpClient.post(ApiUrls.loginNameExistsUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject json;
                try {
                    json = new JSONObject(data);
                } catch (Exception e) {
                    // A body that is not a JSON object counts as a check error, not as an
                    // unregistered account.
                    callback.onCheckError();
                    return;
                }
                JSONObject dataJson = json.optJSONObject("data");
                // Both conditions are needed: code "0" and a "data" object. Otherwise, say code
                // "0" with no data, the answer is an error.
                if (!"0".equals(json.optString("code")) || dataJson == null) {
                    callback.onCheckError();
                } else if ("1".equals(dataJson.optString("status"))) {
                    callback.onFallback();
                } else {
                    // Every status other than "1", including a missing one, which optString reads
                    // as empty, leads here.
                    callback.onThirdParty();
                }
            }

            @Override
            public void onFailure(String error) {
                // A network failure gives the same error as a bad answer.
                callback.onCheckError();
            }
        });
    }

    public interface UnionIdCallback {
        void onThirdParty();

        void onFallback();

        void onCheckError();
    }
}
