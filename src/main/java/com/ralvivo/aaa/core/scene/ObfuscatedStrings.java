package com.ralvivo.aaa.core.scene;

import com.ads.core.sdk.keys.StringDecryptor;

/**
 * The scene SDK's hidden strings. They go through the SDK's cipher, which decodes nothing: they stay hidden.
 */
public class ObfuscatedStrings {
    public static String getString(String hidden) {
        return StringDecryptor.decrypt(hidden);
    }
}
