/*
 * Wraps one shared Gson instance that turns JSON text into objects or lists and objects back into
 * JSON, and builds plain-text OkHttp request bodies.
 */
package com.soldetec.lib.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Gson helpers. A blank or malformed text gives null (or an empty list), never an exception.
 */
public class JsonUtils {
    /**
     * Gson is thread-safe, so one static instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    /**
     * Null or empty text returns null without parsing; a parse or type error is printed and also
     * returns null, so callers cannot tell the two cases apart.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // Text that is not an array throws here and gives an empty list; if a later element
            // fails, the list keeps the elements already added.
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }

    public static List<String> toStringList(String json) {
        return fromJsonList(json, String.class);
    }

    public static String toJson(Object object) {
        // A null object gives the text "null".
        return GSON.toJson(object);
    }

    /**
     * A text body for a POST whose content is already encoded.
     */
    public static RequestBody toPostBody(String content) {
        // A null content is sent as an empty body.
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), content == null ? "" : content);
    }
}
