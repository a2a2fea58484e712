/*
 * Builds int keys for ad sources, plus small string and id helpers. build joins the trimmed,
 * lower-cased parts with '|' and takes the String hash, so key and sourceHash give build's value
 * for the same three strings. It also parses longs, hands out increasing batch numbers and makes
 * request ids.
 */
package com.ralvivo.aaa.e.utils;

import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 广告源的键：注册时的 build(平台, 素材类型, 类别) 与广告位的 sourceHash(name, appKey, secret) 算出同一个值。
 */
public class SourceKeys {
    private static final AtomicLong batch = new AtomicLong(System.currentTimeMillis());

    public static int build(String platform, String slotType, String category) {
        // For example, (" KS", "Reward", null) becomes "ks|reward|" before hashing. A null part
        // counts as empty.
        return (normalizeKey(platform) + '|' + normalizeKey(slotType) + '|' + normalizeKey(category)).hashCode();
    }

    public static int key(String platform, String slotType, String category) {
        return build(platform, slotType, category);
    }

    public static int sourceHash(String name, String appKey, String secret) {
        return build(name, appKey, secret);
    }

    public static String toKey(String prefix, String name) {
        return normalizeKey(prefix) + normalizeKey(name);
    }

    public static String normalizeKey(String key) {
        return key == null ? "" : key.trim().toLowerCase();
    }

    public static String encodeKey(String key) {
        return Integer.toHexString(normalizeKey(key).hashCode());
    }

    public static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            // Any parse failure, such as null or "12a", gives 0.
            return 0;
        }
    }

    /**
     * 没有广告位可上报的请求不上报。
     */
    public static boolean isInvalid(String adType, String slotId, String platform) {
        // Only slotId decides the result; adType and platform are not read.
        return TextUtils.isEmpty(slotId);
    }

    public static String nextBatch() {
        // The first call returns one above the class-load time in milliseconds. Each later call
        // adds one, atomically across threads.
        return String.valueOf(batch.incrementAndGet());
    }

    public static String generateRequestId() {
        // The result is a 32-character hex string with no dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
