/*
 * Drives a third-party login from authorization to the server request that finishes it. login
 * saves the activity and callback on the singleton, then for type 2 starts WeChat authorization
 * with a new ResultHandler. When authorization yields a LoginInfo, the handler chooses the closing
 * request from the stored account state: visitor accounts go through a union id check, accounts
 * where isOtherPlatformOnly(2) holds go through an account check and maybe a bind dialog, and all
 * others use fallback login. Authorization errors pass straight through to the caller's callback.
 */
package com.soldetec.business.login.launch;

import android.app.Activity;
import android.os.Build;

import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.common.view.dialog.DialogBuilder;
import com.soldetec.business.login.callback.LoginCallback;
import com.soldetec.business.login.check.UnionIdCheckRequest;
import com.soldetec.business.login.request.AccountCheckRequest;
import com.soldetec.business.login.request.FallbackLoginRequest;
import com.soldetec.business.login.request.ThirdPartyLoginRequest;
import com.soldetec.lib.common.util.StringUtils;

/**
 * 统一处理所有登录
 */

public class LoginFlow {

    /**
     * The handler reads these fields when a result arrives, not when it was created, so a later
     * login call redirects an earlier pending result to the new callback and activity.
     */
    private LoginCallback callback;
    private Activity activity;

    private static volatile LoginFlow instance;

    /**
     * Created lazily; the second null check inside the lock stops two threads from each building
     * an instance, and the volatile field lets other threads see it fully built.
     */
    public static LoginFlow getInstance() {
        if (instance == null) {
            synchronized (LoginFlow.class) {
                if (instance == null) {
                    instance = new LoginFlow();
                }
            }
        }
        return instance;
    }

    public void login(Activity activity, int loginType, LoginCallback callback) {
        this.callback = callback;
        this.activity = activity;
        ResultHandler handler = new ResultHandler();
        // Type 2 is the only case; for any other value both fields are still replaced but no
        // request starts and the callback is never called.
        switch (loginType) {
            case 2:
                WeChatAuth.getInstance().requestAuth(handler);
                break;
        }
    }

    private class ResultHandler implements LoginCallback {
        @Override
        public void onSuccess(final LoginInfo loginInfo) {
            // The nickname is replaced with StringUtils.filter's result before any branch sends
            // loginInfo to the server.
            loginInfo.setNickname(StringUtils.filter(loginInfo.getNickname()));
            AccountManager accountManager = AccountManager.getInstance(activity);
            // A visitor: the union id check picks bind or fallback login. A failed check reports
            // -4 with a null message.
            if (accountManager.isVisitor()) {//游客账号
                new UnionIdCheckRequest().check(activity, loginInfo.getUnionid(), loginInfo.getPlatform(), new UnionIdCheckRequest.UnionIdCallback() {
                    @Override
                    public void onThirdParty() {
                        // Binds using the current session's login token, which
                        // ThirdPartyLoginRequest.loginWithThirdParty reads from AccountManager.
                        new ThirdPartyLoginRequest(activity).loginWithThirdParty(loginInfo, callback);
                    }

                    @Override
                    public void onFallback() {
                        new FallbackLoginRequest(activity).loginWithInfo(loginInfo, callback);
                    }

                    @Override
                    public void onCheckError() {
                        callback.onError(loginInfo.getPlatform(), -4, null);
                    }
                });
            } else if (accountManager.isOtherPlatformOnly(2)) {
                new AccountCheckRequest().checkAccount(loginInfo.getPlatform(), loginInfo.getUnionid(), new AccountCheckRequest.Callback() {
                    @Override
                    public void onVerified(final String lt) {
                        // A closing or destroyed activity cannot show a dialog, so the login stops
                        // here and no callback is made; isDestroyed needs API 17, hence the
                        // version check.
                        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                            return;
                        }
                        // Cancel logs in with the fallback request; confirm binds using the lt
                        // returned by the account check rather than the session token.
                        DialogBuilder.create(activity, "系统检测到您上一次的登录方式为手机账号登录，是否需要进行绑定", "直接登录", "立即绑定", "",
                                new DialogBuilder.DialogCallback() {
                                    @Override
                                    public void onCancel(String message) {
                                        new FallbackLoginRequest(activity).loginWithInfo(loginInfo, callback);
                                    }

                                    @Override
                                    public void onConfirm(String message) {
                                        new ThirdPartyLoginRequest(activity).submitThirdPartyLogin(lt, loginInfo, callback);
                                    }
                                }).show();
                    }

                    @Override
                    public void onFail() {
                        // Any check that is not verified, including a network failure or a non-"1"
                        // status, ends in fallback login.
                        new FallbackLoginRequest(activity).loginWithInfo(loginInfo, callback);
                    }
                });
            } else {
                new FallbackLoginRequest(activity).loginWithInfo(loginInfo, callback);
            }
        }

        @Override
        public void onError(int loginType, int errorCode, String errorMsg) {
            // Errors are passed on unchanged; WeChatAuth.onAuthResult(1), for example, arrives
            // here as (2, -3, "").
            callback.onError(loginType, errorCode, errorMsg);
        }
    }

}
