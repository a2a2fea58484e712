/*
 * Supplies an empty string for every user value and marks the user as a visitor, for when the host
 * gives no ICustomParams.
 */
package com.zennorel.common.interfaces.defaults;

import com.zennorel.common.interfaces.outer.ICustomParams;

import java.util.Map;

/**
 * A visitor with no values, used when the host hands in no params.
 */
public class DefaultCustomParams implements ICustomParams {
    @Override
    public String getLoginToken() {
        return "";
    }

    @Override
    public String getAccid() {
        return "";
    }

    @Override
    public String getMuid() {
        return "";
    }

    @Override
    public String getMobile() {
        return "";
    }

    @Override
    public boolean isVisitor() {
        // The one value here that is not empty: the user is taken as not signed in.
        return true;
    }

    @Override
    public String getSex() {
        return "";
    }

    @Override
    public String getBirthday() {
        return "";
    }

    @Override
    public String getRegisterTime() {
        return "";
    }

    @Override
    public String getUserType() {
        return "";
    }

    @Override
    public Map<String, String> getExtraUserInfoMap() {
        // null rather than an empty map, so a caller must check for null before reading it.
        return null;
    }
}
