/*
 * Logs in again with a saved login ticket. verifyLogin posts lt together with the common params
 * and acts on the reply code. Code "0" saves the account with isVerify true, code "100" leaves the
 * stored account as it is, and any other code logs out. An empty body, a reply that fromJson
 * cannot map, or a network failure changes nothing, and no caller is told, since there is no
 * callback.
 */
package com.soldetec.business.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.login.bean.LoginConfig;
import com.soldetec.business.login.bean.LoginResponseInfo;
import com.soldetec.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * lt 登录
 */
public class LtLoginRequest extends BaseLoginRequest {

    /**
     * Uses the application context from AppGlobals rather than one passed by a caller.
     */
    private Context context;

    public LtLoginRequest() {
        context = AppGlobals.getContext();
    }

    public void verifyLogin(String lt, final int platform) {

        Map<String, String> params = new HashMap<>();
        params.put("lt", lt);
        params.putAll(getCommonParams());

        HttpClient.post(ApiUrls.loginWithTokenUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                LoginResponseInfo info = JsonUtils.fromJson(data, LoginResponseInfo.class);
                if (info != null) {
                    if ("0".equals(info.getCode())) {
                        handleLoginResponse(info, platform);
                    } else if ("100".equals(info.getCode())) {
                        //不清除用户数据
                    } else {//清除已有登录信息
                        // For example, a code of "1" logs out, while "100" is kept apart and does
                        // not.
                        AccountManager.getInstance(context).logout();
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * isVerify is true, so the source is 3, or 18 when platform is 0.
     */
    private void handleLoginResponse(LoginResponseInfo info, int platform) {
        if (info.getData() == null) {
            return;
        }
        // The config only has to be non-null to pass saveLoginResult's check.
        LoginConfig config = new LoginConfig.LoginConfigBuilder()
                .setAutoLogin(true)
                .build();
        super.saveLoginResult(context, info, platform, true, config);
    }

}
