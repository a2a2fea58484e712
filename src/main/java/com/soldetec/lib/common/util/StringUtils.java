package com.soldetec.lib.common.util;

import android.text.TextUtils;

/**
 * Text helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return NumberUtils.isEmpty(value);
    }

    /**
     * Drops characters outside the Basic Multilingual Plane (emoji), which the backend refuses in
     * names.
     */
    public static String filter(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (codePoint <= 0xFFFF) {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }
}
