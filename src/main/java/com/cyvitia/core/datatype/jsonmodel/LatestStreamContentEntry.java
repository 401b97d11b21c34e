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

/*****************************************************************************************
 * An entry of the latest stream, so we know which jsonmodel type each item is. 
 * It simply wraps the jsonmodel object and adds a type. When asked to instantiate from json we also
 * return a  stream_type  in addition to the actual json object deserialized.
 * 
 ****************************************************************************************/
public class LatestStreamContentEntry {

    public ContentEntryBase contentEntry;
    public TYPE stream_type;
    // weight read from the json entry, 0 if absent
    public int weight;

    /**
     * Picks the concrete model class from the entry's "latestType" key, not "type".
     */
    public static class JsonMapper implements JsonDeserializer<LatestStreamContentEntry> {

        // maps the latest stream content type to its local model class
        private static final Map<TYPE, Class<?>> typeToClassMap = new HashMap<TYPE, Class<?>>() {{
            put (TYPE.news, News.class);
            put (TYPE.post, Post.class);
            put (TYPE.commentary, Commentary.class);
            put (TYPE.timed, TimedCommentary.class);
            // Adding a TYPE constant without an entry here makes such items deserialize to null.
            put (TYPE.poll, Poll.class);
        }};

        @Override
        public LatestStreamContentEntry deserialize (final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

            LatestStreamContentEntry entry = null;
            // Throws if the element is not a JSON object.
            JsonObject jsonObject = json.getAsJsonObject();
            TYPE typeKey = null;
            
            if (jsonObject.has("latestType")) {
                // An unknown latestType becomes null and the item is dropped.
                typeKey = (TYPE) context.deserialize (jsonObject.getAsJsonPrimitive("latestType"), 
                        TYPE.class);
            }

            if (null != typeKey) {
                Class<?> latestStreamEntryClass = typeToClassMap.get(typeKey);
                if (null != latestStreamEntryClass) {
                    entry = new LatestStreamContentEntry();
                    entry.stream_type = typeKey;
                    // The full object is read into the mapped class, extra keys being ignored.
                    entry.contentEntry = (ContentEntryBase) context.deserialize (jsonObject, latestStreamEntryClass);
                    if (jsonObject.has("weight")) {
                        // Throws if "weight" is present but not a primitive; a JSON null also
                        // fails on unboxing.
                        entry.weight = (Integer) context.deserialize (jsonObject.getAsJsonPrimitive("weight"), Integer.class);
                    } else {
                        // Redundant with the int default but keeps a missing weight at 0
                        // explicitly.
                        entry.weight = 0;
                    }
                }
            }
            // Null when latestType is absent or unmapped.
            return entry;
        }
    }

    public enum TYPE {
        @Expose @Since(1.0f) post,
        @Expose @Since(1.0f) news, 
        @Expose @Since(1.0f) commentary, 
        @Expose @Since(1.0f) timed,
        @Expose @Since(1.0f) poll;
    }
}
