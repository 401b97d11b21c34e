package com.cyvitia.core.datatype.jsonmodel.mapper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads and writes dates as ISO timestamps in GMT, in the format the app sends them
 * (yyyy-MM-dd'T'HH:mm:ss.SSS'Z', see Environment.formatDate). Gson hands JSON null to neither
 * method, so a null date stays null.
 */
public class GmtDateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private final DateFormat format;

    public GmtDateTypeAdapter() {
        // The 'Z' is a quoted literal, not a zone pattern, so the text means GMT only because of
        // the time zone set below. Locale.US keeps the digits and month rules the same whatever
        // the device locale.
        format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Synchronized because one Gson instance serves every thread and SimpleDateFormat is not
     * thread safe.
     */
    @Override
    public synchronized JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(format.format(src));
    }

    @Override
    public synchronized Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // The text must have milliseconds and the trailing Z. A string without them fails with
            // ParseException, which is wrapped below as JsonParseException.
            return format.parse(json.getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}
