/*
 * Reports how a login ended: the LoginInfo on success, or the login type, an error code and a
 * message on failure.
 */
package com.soldetec.business.login.callback;

import com.soldetec.business.app.account.bean.LoginInfo;

/**
 * 平台登录result callback
 */

public interface LoginCallback {

    void onSuccess(LoginInfo loginInfo);

    void onError(int loginType, int errorCode, String errorMsg);

}
