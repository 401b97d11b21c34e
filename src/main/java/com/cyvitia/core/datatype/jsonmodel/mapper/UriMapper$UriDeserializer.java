/*
 * Gson deserializer that turns a JSON string into an android Uri through Uri.parse.
 */
package com.cyvitia.core.datatype.jsonmodel.mapper;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a Uri from its JSON string.
 */
public class UriMapper$UriDeserializer implements JsonDeserializer<Uri> {

    @Override
    public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Uri.parse accepts any string without validating it, so a bad value shows up only when
        // the Uri is used.
        return Uri.parse(json.getAsString());
    }
}
