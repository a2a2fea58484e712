/*
 * One platform's identity record for the account: display name, avatar address, account name, sex,
 * platform number, registration date and the union and open ids, all plain fields with getters and
 * setters. AccountInfo keeps one of these per platform in its map keyed by platform number.
 */
package com.soldetec.business.app.account.bean;

/**
 * One platform's identity of the account (WeChat is platform 2).
 */
public class LoginInfo {
    private String nickname;
    private String figureurl;
    private String account;
    private int sex;
    /**
     * The platform this identity belongs to, the same kind of number AccountInfo uses as its map
     * key and as curPlatform.
     */
    private int platform;
    private String regDate;
    private String unionid;
    private String openId;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
