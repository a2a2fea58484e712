package com.soldetec.business.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * The codec of report params and H5 request bodies. The backend takes them plain, so params keep
 * their values (null becomes "null") and texts pass unchanged.
 */
public class NewsParser {

    public static Map<String, String> buildParams(Map<String, String> params) {
        Map<String, String> built = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                built.put(entry.getKey(), entry.getValue() == null ? "null" : entry.getValue());
            }
        }
        return built;
    }

    public static String encode(String text) {
        return text;
    }

    public static String parse(String text) {
        return text;
    }
}
