package com.obvelix.mbook.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class JsonUtils {
    /**
     * True for text holding one JSON object or array.
     */
    public static boolean isJson(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
