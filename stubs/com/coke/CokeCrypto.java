// Stand-in for the Coke parameter-crypto library: parameters and answers pass through unchanged.
package com.coke;

import java.util.HashMap;
import java.util.Map;

public class CokeCrypto {
    public static Map<String, String> encryptParams(Map<String, String> params) {
        return params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    public static String decrypt(String data) {
        return data;
    }
}
