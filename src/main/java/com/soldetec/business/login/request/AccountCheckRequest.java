/*
 * Asks the server whether a third-party union id can be bound to the account of the current login
 * ticket, with optional operator fields. The reply is reduced to two outcomes. onVerified runs
 * only when the body parses, code is "0", a data object is present and its status is "1", and it
 * receives data.lt. Every other case calls onFail: an empty body, a parse error, another code or
 * status, or a network failure.
 */
package com.soldetec.business.login.request;

import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountCheckRequest {

    public void checkAccount(int checkPlatform, String unionId, final Callback callback) {
        // This plain check sends empty operator type and token values.
        checkAccountWithOperator(checkPlatform, unionId, "", "", callback);
    }

    public void checkAccountWithOperator(int checkPlatform, String unionId, String operatorType, String operatorToken,
                                         final Callback callback) {

        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginTicket());
        params.put("usertype", String.valueOf(checkPlatform));
        params.put("accountname", unionId);
        params.put("si_operator_type", operatorType);
        params.put("si_appkey", AppConfig.getOperatorAppKey(false));
        params.put("si_token", operatorToken);

        HttpClient.post(ApiUrls.bindCheckUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // The flag is set only after onVerified is called, so each reply that is not
                // verified ends in exactly one onFail. For example,
                // {"code":"0","data":{"status":"0"}} leads to onFail.
                boolean success = false;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String code = jsonObject.optString("code");
                        if ("0".equals(code)) {
                            JSONObject dataJson = jsonObject.optJSONObject("data");
                            if (dataJson != null) {
                                String status = dataJson.optString("status");
                                // With a null callback the lt is not read, and the onFail guard
                                // below also skips, so the reply is dropped.
                                if ("1".equals(status) && callback != null) {
                                    String lt = dataJson.optString("lt");
                                    callback.onVerified(lt);
                                    success = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!success && callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });

    }

    public interface Callback {
        void onVerified(String lt);
        void onFail();
    }

}
