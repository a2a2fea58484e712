/*
 * String helpers. They cover emptiness and null handling, picking the longer or shorter string,
 * number-to-string conversion, parsing with defaults, MD5, URL encoding, and telling deep links
 * from HTTP URLs.
 */
package com.ralvivo.aaa.e.utils;

public interface IStringUtils {
    boolean isEmpty(String string);

    String notNull(String string);

    String longerString(String left, String right);

    String shorterString(String left, String right);

    String string(int n);

    String string(float f);

    String string(boolean b);

    String string(long l);

    int intValue(String num, int defaultValue);

    float floatValue(String num, float defaultValue);

    long longValue(String num, long defaultValue);

    String md5(String content);

    boolean isDeeplink(String link);

    boolean isHttpUrl(String url);

    String urlEncode(String url);

    double doubleValue(String num, double defaultValue);
}
