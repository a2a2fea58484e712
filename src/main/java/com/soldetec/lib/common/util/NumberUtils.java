package com.soldetec.lib.common.util;

import android.text.TextUtils;

/**
 * Lenient number parsing for server values: a blank, "null" or malformed text gives the default.
 */
public class NumberUtils {

    /**
     * Empty also covers the literal text "null", which the app stores as a cleared value.
     */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value.trim());
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defValue) {
        if (isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static int toInt(String value) {
        return parseInt(value, 0);
    }

    public static long parseLong(String value) {
        if (isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static double parseDouble(String value) {
        if (isEmpty(value)) {
            return 0d;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * "1.2.3" becomes 10203: each part takes two digits.
     */
    public static int parseVersionCode(String version) {
        if (isEmpty(version)) {
            return 0;
        }
        int code = 0;
        for (String part : version.split("\\.")) {
            code = code * 100 + parseInt(part.replaceAll("\\D", ""));
        }
        return code;
    }
}
