/*
 * Runs WeChat authorization for login. requestAuth saves the callback and sends a SendAuth request
 * asking for the userinfo scope. The outcome arrives later: resumeLogin finishes the login from
 * the token stored under platform 2, and onAuthResult reports errors. Both use the callback that
 * was saved last.
 */
package com.soldetec.business.login.launch;

import android.content.Context;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.bean.Oauth2AccessToken;
import com.soldetec.business.login.callback.LoginCallback;
import com.soldetec.business.login.request.OauthLoginRequest;
import com.soldetec.business.login.store.TokenStore;
import com.soldetec.business.utils.wechat.WxApiManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信授权登录
 */

public class WeChatAuth {

    private Context appContext;
    private Oauth2AccessToken accessToken;
    /**
     * Only the latest requestAuth caller is kept; an earlier pending request reports to the newer
     * callback.
     */
    private LoginCallback callback;
    private IWXAPI api;

    private static volatile WeChatAuth instance;

    public static WeChatAuth getInstance() {
        if (instance == null) {
            synchronized (WeChatAuth.class) {
                if (instance == null) {
                    instance = new WeChatAuth();
                }
            }
        }
        return instance;
    }

    private WeChatAuth() {
        appContext = AppGlobals.getContext();
        accessToken = TokenStore.load(appContext, 2);
        api = WxApiManager.getInstance(appContext).getWxApi();
    }

    public void requestAuth(LoginCallback callback) {
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_walk";
        api.sendReq(req);
    }

    public void resumeLogin() {
        // The token is reloaded rather than taken from the one read in the constructor, so a token
        // saved after construction is used.
        accessToken = TokenStore.load(appContext, 2);
        new OauthLoginRequest().loginWithOauth(accessToken, callback);
    }

    /**
     * errorCode 1 becomes (2, -3, "") and errorCode 2 becomes (2, -2, ""); any other code is
     * ignored, and nothing is reported if no callback was ever saved.
     */
    public void onAuthResult(int errorCode) {
        if (errorCode == 1) {
            if (callback != null) {
                callback.onError(2, -3, "");
            }
        } else if (errorCode == 2) {
            if (callback != null) {
                callback.onError(2, -2, "");
            }
        }
    }

}
