package com.fenviza.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Utils {

    /**
     * Returns the key's value in the type of the default (Integer or String), or the default when
     * the key is missing or JSON null.
     */
    public static Object checkNull(Object defaultValue, String key, JsonObject object) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull())
            return defaultValue;
        if (defaultValue instanceof Integer)
            return element.getAsInt();
        return element.getAsString();
    }
}
