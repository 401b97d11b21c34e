/*
 * Turns a polymorphic event stream item into a typed model: JsonMapper reads the item's type key,
 * looks up the model class and deserializes the whole object as that class, wrapping it with its
 * type. Callers get null when the type key is missing or holds an unknown value, so they must
 * check each entry.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class EventStreamEntry {

    public ContentEntryBase contentEntry;
    public TYPE stream_type;

    public static class JsonMapper implements JsonDeserializer<EventStreamEntry> {

        // maps the event stream entry type to its local model class
        private static final Map<TYPE, Class<?>> typeToClassMap = new HashMap<TYPE, Class<?>>() {{
            put (TYPE.news, News.class);
            // photo and text both map to Post, so stream_type is what tells them apart afterwards.
            put (TYPE.photo, Post.class);
            put (TYPE.text, Post.class);
            put (TYPE.commentary, Commentary.class);
            put (TYPE.timed, TimedCommentary.class);
        }};

        @Override
        public EventStreamEntry deserialize (final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

            EventStreamEntry entry = null;
            JsonObject jsonObject = json.getAsJsonObject();
            TYPE typeKey = null;
            
            if (jsonObject.has("type")) {
                // An unrecognised type string deserializes to null here, which leaves entry null
                // below.
                typeKey = (TYPE) context.deserialize (jsonObject.getAsJsonPrimitive("type"), TYPE.class);
            }

            if (null != typeKey) {
                Class<?> entryClass = typeToClassMap.get(typeKey);
                if (null != entryClass) {
                    entry = new EventStreamEntry();
                    entry.stream_type = typeKey;
                    // The full object, type key included, is handed to the context, so adapters
                    // registered for the model class apply; the cast holds only for classes
                    // extending ContentEntryBase.
                    entry.contentEntry = (ContentEntryBase) context.deserialize (jsonObject, entryClass);
                }
            }
            return entry;
        }
    }

    public enum TYPE {
        @Expose @Since(1.0f) photo,
        @Expose @Since(1.0f) text, 
        @Expose @Since(1.0f) news, 
        @Expose @Since(1.0f) commentary, 
        @Expose @Since(1.0f) timed;
    }
}
