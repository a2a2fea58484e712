/*
 * Holds a third-party token string together with the open id and union id it was issued for, as a
 * plain bean with getters and setters and no checks on any value.
 */
package com.soldetec.business.app.account.bean;

/**
 * A third-party OAuth token (WeChat) with the ids it was issued for.
 */
public class Oauth2AccessToken {
    private String token;
    private String openId;
    private String unionId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
