package com.soldetec.business.login.init;

import android.content.Context;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.login.request.LtLoginRequest;

/**
 * The silent login at start: a saved session logs in again with its token, which refreshes the
 * account or, when the backend refuses the token, ends the session.
 */
public class LoginInitializer {

    public static void init() {
        init(AppGlobals.getContext());
    }

    public static void init(Context context) {
        AccountManager accountManager = AccountManager.getInstance(context);
        if (accountManager.isOnline()) {
            new LtLoginRequest().verifyLogin(accountManager.getLoginToken(), accountManager.getCurPlatform());
        }
    }
}
