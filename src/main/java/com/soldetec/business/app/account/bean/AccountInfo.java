/*
 * Holds the signed-in account's state as a plain bean: per-platform LoginInfo records keyed by
 * platform number, which platform is current, and the session and profile values such as account
 * id, login token, invite data, sex and age. AccountStore saves the whole object as JSON text
 * through JsonUtils and reads it back the same way.
 */
package com.soldetec.business.app.account.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in account: one LoginInfo per platform, the current platform and the session.
 */
public class AccountInfo {
    /**
     * Keyed by platform number; the constructor never leaves it null, but setAccountMap stores
     * whatever it is given, null included.
     */
    private Map<Integer, LoginInfo> accountMap;
    private int curPlatform;
    private String accid;
    private String mid;
    private String mobile;
    private boolean onLine;
    private String loginToken;
    private String tsid;
    private String inviteCode;
    private boolean haveInvited;
    private String isecpm;
    private int sex;
    private int age;

    /**
     * A null map becomes an empty HashMap, so getAccountMap is usable right after construction; a
     * map that is passed in is kept by reference, not copied, so later changes through either
     * reference are shared.
     */
    public AccountInfo(Map<Integer, LoginInfo> accountMap, int curPlatform) {
        this.accountMap = accountMap != null ? accountMap : new HashMap<Integer, LoginInfo>();
        this.curPlatform = curPlatform;
    }

    public Map<Integer, LoginInfo> getAccountMap() {
        return accountMap;
    }

    public void setAccountMap(Map<Integer, LoginInfo> accountMap) {
        this.accountMap = accountMap;
    }

    public int getCurPlatform() {
        return curPlatform;
    }

    public void setCurPlatform(int curPlatform) {
        this.curPlatform = curPlatform;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getTsid() {
        return tsid;
    }

    public void setTsid(String tsid) {
        this.tsid = tsid;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public boolean isHaveInvited() {
        return haveInvited;
    }

    public void setHaveInvited(boolean haveInvited) {
        this.haveInvited = haveInvited;
    }

    public String getIsecpm() {
        return isecpm;
    }

    public void setIsecpm(String isecpm) {
        this.isecpm = isecpm;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
