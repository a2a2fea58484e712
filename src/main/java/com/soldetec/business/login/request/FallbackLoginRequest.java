/*
 * Posts a third-party profile to the backend's other-account login: the common params plus the
 * ids, the platform as usertype, sex, avatar, nickname, invite code and source. A success stores
 * the session through saveLoginResult from BaseLoginRequest, using the context kept from
 * construction. Each reply or network failure ends in one call to the callback, onSuccess or
 * onError, keyed by the profile's platform.
 */
package com.soldetec.business.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.login.bean.LoginConfig;
import com.soldetec.business.login.bean.LoginResponseInfo;
import com.soldetec.business.login.callback.LoginCallback;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.lib.common.util.NumberUtils;
import com.soldetec.lib.common.utils.JsonUtils;

import java.util.Map;

/**
 * Logs in with a third-party account, which the backend signs up when it is new.
 */
public class FallbackLoginRequest extends BaseLoginRequest {

    private Context context;

    public FallbackLoginRequest(Context context) {
        this.context = context;
    }

    /**
     * Saved with the platform as the current one and isVerify false, which gives source 2; the
     * callback receives loginInfo.
     */
    public void loginWithInfo(final LoginInfo loginInfo, final LoginCallback callback) {
        // getCommonParams comes from BaseLoginRequest; the profile fields are added on top, so a
        // common key with the same name would be overwritten here.
        Map<String, String> params = getCommonParams();
        params.put("unionid", loginInfo.getUnionid());
        params.put("openid", loginInfo.getOpenId());
        params.put("usertype", String.valueOf(loginInfo.getPlatform()));
        params.put("sex", String.valueOf(loginInfo.getSex()));
        params.put("figureurl", loginInfo.getFigureurl());
        params.put("nickname", loginInfo.getNickname());
        params.put("invitecode", AppConfig.getInviteCodeParam());
        params.put("from", AppConfig.getFromSource());

        HttpClient.post(ApiUrls.loginWithOtherAccountUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // An empty body skips parsing and counts as a failed reply; code "0" is the only
                // success.
                LoginResponseInfo info = TextUtils.isEmpty(data) ? null : JsonUtils.fromJson(data, LoginResponseInfo.class);
                if (info != null && "0".equals(info.getCode())) {
                    LoginConfig config = new LoginConfig.LoginConfigBuilder()
                            .setAutoLogin(true)
                            .build();
                    saveLoginResult(context, info, loginInfo.getPlatform(), false, config);
                    callback.onSuccess(loginInfo);
                } else {
                    // When info is null (an empty body, or a body that fromJson gives no object
                    // for), the code is -1 and the raw body becomes the message. Otherwise the
                    // backend's code is parsed with NumberUtils, so "1003" gives 1003, and its
                    // message is passed on.
                    callback.onError(loginInfo.getPlatform(), info == null ? -1 : NumberUtils.parseInt(info.getCode()),
                            info == null ? data : info.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                // A network failure also uses -1, so by code alone it looks the same as an
                // unparsed reply.
                callback.onError(loginInfo.getPlatform(), -1, error);
            }
        });
    }
}
