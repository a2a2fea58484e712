/*
 * Static pass-throughs that hand a params map or a string to an external helper and return its
 * result directly; HttpHelper calls encryptParams and decrypt.
 */
package com.zennorel.common.business.crypto;

import java.util.Map;

public class ParamCrypto {
    public static Map<String, String> encryptParams(Map<String, String> params) {
        return com.beinasong.a.a(params);
    }

    public static Map<String, String> parseParams(String data) {
        return com.beinasong.a.a(data);
    }

    public static String decrypt(String data) {
        return com.beinasong.a.b(data);
    }
}
