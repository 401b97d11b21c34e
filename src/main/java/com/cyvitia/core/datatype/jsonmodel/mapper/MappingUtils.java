package com.cyvitia.core.datatype.jsonmodel.mapper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Helpers for reading single members out of a JSON object.
 */
public final class MappingUtils {

    /**
     * A plain Gson with no adapters registered, so Date and Uri members follow Gson's defaults
     * here, not the mappers in this package.
     */
    private static final Gson GSON = new Gson();

    private MappingUtils() {
    }

    /**
     * Converts the member key of json to clazz (enums by their constant name or SerializedName).
     * Returns def when the member is missing or null, or converts to null, as an unknown enum
     * value does; a member of the wrong shape throws JsonSyntaxException.
     */
    public static <T> T getAs(Class<T> clazz, JsonObject json, String key, T def) {
        JsonElement element = json.get(key);
        if (element == null || element.isJsonNull()) {
            return def;
        }
        // Gson maps an enum value it does not know to null, which the next line turns into def.
        T value = GSON.fromJson(element, clazz);
        return value != null ? value : def;
    }
}
