package com.soldetec.business.login.bean;

/**
 * Options of one login result, built by the requests that save it.
 */
public class LoginConfig {
    private boolean autoLogin;

    public static class LoginConfigBuilder {
        private final LoginConfig config = new LoginConfig();

        public LoginConfigBuilder setAutoLogin(boolean autoLogin) {
            config.autoLogin = autoLogin;
            return this;
        }

        public LoginConfig build() {
            return config;
        }
    }
}
