/*
 * Static facade over one shared StringCipher instance. Each method forwards its argument together
 * with Config.empty to the matching cipher call and returns that call's result unchanged.
 */
package com.ads.core.sdk.keys;

import com.codec.string.cipher.impl.StringCipher;

public final class StringDecryptor {

    private static final StringCipher cipher = new StringCipher();

    public static String decrypt(String toDecrypt) {
        return cipher.decrypt(toDecrypt, Config.empty);
    }

    public static String decode(String encoded) {
        return cipher.decode(encoded, Config.empty);
    }

    public static boolean check(String raw) {
        return cipher.check(raw, Config.empty);
    }
}
