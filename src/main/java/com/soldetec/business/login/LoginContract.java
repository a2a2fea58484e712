package com.soldetec.business.login;

/**
 * What the SMS login screen hears from SmsRequest.
 */
public interface LoginContract {

    interface Listener {
        void onCodeSent();

        void onCodeFailed(String code, String message);

        void onLoginSuccess();

        void onLoginFailed(String code, String message);
    }
}
