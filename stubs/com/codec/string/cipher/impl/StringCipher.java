// Stand-in for the string-cipher library behind StringDecryptor. It decodes nothing: hidden strings
// stay as they are (the project's blanked "" stays "").
package com.codec.string.cipher.impl;

public class StringCipher {
    public String decrypt(String text, String key) {
        return text;
    }

    public String decode(String text, String key) {
        return text;
    }

    public boolean check(String text, String key) {
        return false;
    }
}
