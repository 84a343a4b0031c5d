/*
 * Converts objects to JSON, and JSON arrays back to typed lists, through one shared Gson that
 * leaves HTML characters unescaped.
 */
package com.obvelix.mbook.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonHelper {
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
