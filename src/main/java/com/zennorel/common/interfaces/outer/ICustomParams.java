package com.zennorel.common.interfaces.outer;

import java.util.Map;

/**
 * The signed-in user's values, handed in by the host app.
 */
public interface ICustomParams {
    String getLoginToken();

    String getAccid();

    String getMuid();

    String getMobile();

    boolean isVisitor();

    String getSex();

    String getBirthday();

    String getRegisterTime();

    String getUserType();

    Map<String, String> getExtraUserInfoMap();
}
