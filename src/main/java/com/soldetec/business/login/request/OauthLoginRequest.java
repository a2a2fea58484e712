/*
 * Talks to WeChat's open API in two steps. requestToken trades an auth code for a token, stores it
 * in TokenStore under platform 2 and hands control back to WeChatAuth through resumeLogin.
 * loginWithOauth takes a token of that kind and turns the userinfo reply into a LoginInfo for the
 * callback. Both steps send a GET request through the private get helper and read the reply with
 * parse, which turns any unreadable body into null. Failures go back to WeChatAuth as
 * onAuthResult(1) in the first step, and to the callback with platform 2 in the second.
 */
package com.soldetec.business.login.request;

import android.text.TextUtils;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.bean.Oauth2AccessToken;
import com.soldetec.business.app.account.wechat.WechatConfig;
import com.soldetec.business.app.host.AppSdkInitializer;
import com.soldetec.business.login.callback.LoginCallback;
import com.soldetec.business.login.launch.WeChatAuth;
import com.soldetec.business.login.store.TokenStore;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.network.request.RequestBuilder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's side of the sign-in, on its open API: the auth code is exchanged for a token with the
 * app secret, and the token for the user's profile.
 */
public class OauthLoginRequest {
    /**
     * Both URLs are built once, when the class loads, from the value of
     * AppSdkInitializer.wechatApiHost at that moment; a host assigned later is not picked up.
     */
    private static final String TOKEN_URL = AppSdkInitializer.wechatApiHost + "/sns/oauth2/access_token";
    private static final String USER_INFO_URL = AppSdkInitializer.wechatApiHost + "/sns/userinfo";

    /**
     * Saves the token of type 2 and resumes the login that WeChatAuth started; a refused code ends
     * it as a failed auth.
     */
    public void requestToken(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", WechatConfig.appId);
        params.put("secret", WechatConfig.appSecret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        get(TOKEN_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject json = parse(data);
                // A reply without an access_token, such as an error object, is treated like an
                // unreadable body or a network error.
                if (json == null || TextUtils.isEmpty(json.optString("access_token"))) {
                    WeChatAuth.getInstance().onAuthResult(1);
                    return;
                }
                Oauth2AccessToken token = new Oauth2AccessToken();
                token.setToken(json.optString("access_token"));
                token.setOpenId(json.optString("openid"));
                token.setUnionId(json.optString("unionid"));
                // The token is saved before resumeLogin is called, so it is already in TokenStore
                // when the resumed login runs.
                TokenStore.save(AppGlobals.getContext(), 2, token);
                WeChatAuth.getInstance().resumeLogin();
            }

            @Override
            public void onFailure(String error) {
                WeChatAuth.getInstance().onAuthResult(1);
            }
        });
    }

    /**
     * Hands the WeChat profile on as the LoginInfo of platform 2, its account being the union id.
     */
    public void loginWithOauth(final Oauth2AccessToken accessToken, final LoginCallback callback) {
        // With no callback, nothing is requested, because there is nothing to report the result
        // to.
        if (callback == null) {
            return;
        }
        // A missing token fails at once, with code -1 and an empty message.
        if (accessToken == null) {
            callback.onError(2, -1, "");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken.getToken());
        params.put("openid", accessToken.getOpenId());
        get(USER_INFO_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject json = parse(data);
                // WeChat marks an error reply with an errcode field, and its errcode and errmsg
                // are passed on. For example, errcode 42 gives onError(2, 42, errmsg), while an
                // unreadable body gives onError(2, -1, "").
                if (json == null || json.has("errcode")) {
                    callback.onError(2, json == null ? -1 : json.optInt("errcode"), json == null ? "" : json.optString("errmsg"));
                    return;
                }
                LoginInfo info = new LoginInfo();
                info.setPlatform(2);
                info.setNickname(json.optString("nickname"));
                info.setFigureurl(json.optString("headimgurl"));
                info.setSex(json.optInt("sex"));
                // openid and unionid fall back to the token's own values when the profile leaves
                // them out, and the resulting union id is also used as the account.
                info.setOpenId(json.optString("openid", accessToken.getOpenId()));
                info.setUnionid(json.optString("unionid", accessToken.getUnionId()));
                info.setAccount(info.getUnionid());
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(String error) {
                // A network failure reports -1 with the HTTP layer's error text.
                callback.onError(2, -1, error);
            }
        });
    }

    /**
     * Every WeChat call uses GET with the params as given; the common params of the app's own
     * backend are not added.
     */
    private static void get(String url, Map<String, String> params, HttpCallback callback) {
        HttpClient.execute(new RequestBuilder().url(url).params(params).method("GET").build(), callback);
    }

    /**
     * Any parse failure, including a null or empty body, is caught and returns null, so callers
     * only need to check one case.
     */
    private static JSONObject parse(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }
}
