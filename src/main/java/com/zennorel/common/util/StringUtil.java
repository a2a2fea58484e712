/*
 * String checks in which the literal text null counts as empty, plus a URL check that tests only
 * for an http prefix.
 */
package com.zennorel.common.util;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmptyOrNull(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    public static boolean isHttpUrl(String url) {
        if(isEmptyOrNull(url)) {
            return false;
        }
        return url.startsWith("https") || url.startsWith("http");
    }
}
