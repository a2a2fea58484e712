/*
 * Stand-in for the common SDK's parameter cipher library (obfuscated as com.beinasong.a), which no
 * registry serves. The backend stand-in speaks plain forms, so params and answers pass unchanged:
 * a(Map) copies the params, a(String) reads a "k=v&k=v" form, b(String) returns the answer.
 */
package com.beinasong;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class a {

    public static Map<String, String> a(Map<String, String> params) {
        return params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    public static Map<String, String> a(String data) {
        Map<String, String> params = new HashMap<>();
        if (data == null || data.isEmpty()) {
            return params;
        }
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                params.put(pair, "");
            }
        }
        return params;
    }

    public static String b(String data) {
        return data;
    }
}
