/*
 * Static pass-through: decrypt returns whatever StringDecryptor.decrypt returns for the same
 * argument.
 */
package com.ralvivo.aaa.e.crypto;

import com.ads.core.sdk.keys.StringDecryptor;

/**
 * 与 {@link StringDecryptor} 相同的隐藏字符串入口。
 */
public class KeyDecryptor {
    public static String decrypt(String text) {
        return StringDecryptor.decrypt(text);
    }
}
