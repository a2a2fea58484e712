/*
 * Binds a third-party account's LoginInfo to the account named by lt by posting it to
 * bindOtherAccountUrl, and saves the reply under source 16. loginWithThirdParty uses the current
 * session's login token. submitThirdPartyLogin takes an lt from the caller, such as the one
 * returned by AccountCheckRequest in LoginFlow. On success the callback gets onSuccess(null). On a
 * server error it gets onError with the parsed code, and on a network failure onError with code
 * -1. An empty body or a reply that fromJson cannot map reports nothing.
 */
package com.soldetec.business.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.login.bean.LoginResponseInfo;
import com.soldetec.business.login.callback.LoginCallback;
import com.soldetec.lib.common.utils.JsonUtils;
import com.soldetec.lib.common.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyLoginRequest extends BaseLoginRequest {

    private Context context;

    public ThirdPartyLoginRequest(Context context) {
        this.context = context;
    }

    public void loginWithThirdParty(final LoginInfo loginInfo, final LoginCallback callback) {
        final AccountManager accountManager = AccountManager.getInstance(context);
        String lt = accountManager.getLoginToken();
        submitThirdPartyLogin(lt, loginInfo, callback);
    }

    public void submitThirdPartyLogin(String lt, final LoginInfo loginInfo, final LoginCallback callback) {

        Map<String, String> params = new HashMap<>();
        params.put("lt", lt);
        params.put("unionid", loginInfo.getUnionid());
        params.put("openid", loginInfo.getOpenId());
        // Platform and sex are sent as decimal strings; platform 2, for example, is sent as "2".
        params.put("usertype", String.valueOf(loginInfo.getPlatform()));
        params.put("sex", String.valueOf(loginInfo.getSex()));
        params.put("figureurl", loginInfo.getFigureurl());
        params.put("nickname", loginInfo.getNickname());
        params.put("invitecode", AppConfig.getInviteCodeParam());
        params.put("from", AppConfig.getFromSource());

        HttpClient.post(ApiUrls.bindOtherAccountUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                LoginResponseInfo info = JsonUtils.fromJson(data, LoginResponseInfo.class);
                if (info != null) {
                    if ("0".equals(info.getCode())) {
                        if (callback != null) {
                            // The login's platform becomes the current one, and source 16 keeps the
                            // stored sex and age. The callback receives null, not loginInfo.
                            handleLoginResponse(info, loginInfo.getPlatform());
                            callback.onSuccess(null);
                        }
                    } else {
                        // The server message is shown even when there is no callback.
                        ToastUtils.show(info.getMessage());
                        if (callback != null) {
                            // The string code is turned into an int with NumberUtils.parseInt; for
                            // example, "1003" is reported as 1003.
                            callback.onError(loginInfo.getPlatform(), NumberUtils.parseInt(info.getCode()), info.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String data) {
                if (callback != null) {
                    // Network failures use -1, with the failure text as the message.
                    callback.onError(loginInfo.getPlatform(), -1, data);
                }
            }
        });

    }

    private void handleLoginResponse(LoginResponseInfo info, int platform) {
        LoginSource source = new LoginSource();
        // Source 16 is one of the sources for which applyLoginResult copies the stored sex and age
        // into the new account.
        source.setSource(16);
        super.applyLoginResult(context, info, platform, source);
    }

}
