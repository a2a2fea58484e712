/*
 * Provides string helpers: emptiness checks, null-to-default replacement, length comparisons,
 * number formatting, and parsing that falls back to a default. It also builds a hex-style digest
 * string, URL-encodes text, and splits links into HTTP URLs and deeplinks. isDeeplink and md5 rely
 * on isEmpty, and isDeeplink also relies on isHttpUrl, so changing either rule changes them too.
 */
package com.ralvivo.aaa.e.components.misc;

import android.text.TextUtils;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.IStringUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;

public class StringImpl implements IStringUtils {

    /**
     * Fallback returned by notNull, and also treated as an empty value by isEmpty.
     */
    public static final String EMPTY = StringDecryptor.decrypt("");

    @Override
    public boolean isEmpty(String string) {
        // Trims before comparing, so whitespace-only input counts as empty; a value equal to
        // EMPTY, ignoring case, counts as empty too.
        return string == null || "".equalsIgnoreCase(string.trim()) || EMPTY.equalsIgnoreCase(string.trim());
    }

    @Override
    public String notNull(String string) {
        // Only null and zero-length strings are replaced; whitespace-only text comes back
        // unchanged, unlike isEmpty.
        return TextUtils.isEmpty(string) ? EMPTY : string;
    }

    @Override
    public String longerString(String left, String right) {
        // A null side gives way to the other, so the result is null only when both are null; on
        // equal lengths left wins, e.g. "ab" vs "cd" gives "ab".
        if (left == null) return right;
        else if (right == null) return left;
        return left.length() >= right.length() ? left : right;
    }

    @Override
    public String shorterString(String left, String right) {
        if (left == null) return right;
        else if (right == null) return left;
        // On equal lengths the right string is returned, the opposite tie rule to longerString.
        return left.length() >= right.length() ? right : left;
    }

    @Override
    public String string(int n) {
        return String.valueOf(n);
    }

    @Override
    public String string(float f) {
        return String.valueOf(f);
    }

    @Override
    public String string(boolean b) {
        // Maps the flag to one of two fixed strings rather than using String.valueOf.
        return b ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("");
    }

    @Override
    public String string(long l) {
        return String.valueOf(l);
    }

    @Override
    public int intValue(String num, int defaultValue) {
        try {
            // Null, blank, decimal or out-of-range text such as "3000000000" throws
            // NumberFormatException and yields defaultValue.
            return Integer.valueOf(num);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public float floatValue(String num, float defaultValue) {
        try {
            return Float.valueOf(num);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public long longValue(String num, long defaultValue) {
        try {
            return Long.valueOf(num);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public String md5(String content) {
        // Content that isEmpty rejects, including whitespace-only text, returns null without
        // hashing.
        if (isEmpty(content)) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt(""));
            byte[] bs = digest.digest(content.getBytes());
            StringBuffer hex = new StringBuffer();
            for (byte b : bs) {
                // Each digest byte is formatted separately and appended in digest order.
                hex.append(String.format(StringDecryptor.decrypt(""), b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as an unavailable algorithm, is printed and reported as null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isDeeplink(String link) {
        // Any non-empty link that starts with neither prefix checked by isHttpUrl counts as a
        // deeplink.
        return !isEmpty(link) && !isHttpUrl(link);
    }

    @Override
    public boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith(StringDecryptor.decrypt("")) || url.startsWith(StringDecryptor.decrypt("")));
    }

    @Override
    public String urlEncode(String url) {
        if (TextUtils.isEmpty(url)) {
            // Null or empty input is returned as it is, without encoding.
            return url;
        }

        try {
            // If encoding throws, the original url is kept and returned unchanged.
            url = URLEncoder.encode(url, StringDecryptor.decrypt(""));
        } catch (Exception ignored) {
        }

        return url;
    }

    @Override
    public double doubleValue(String num, double defaultValue) {
        try {
            return Float.valueOf(num);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
