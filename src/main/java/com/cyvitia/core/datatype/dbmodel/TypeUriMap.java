/*
 * Holds named URIs in a HashMap and stores the whole map in one database column as JSON through
 * its nested serializer, which ActiveAndroid uses for fields declared as TypeUriMap.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;

import com.activeandroid.serializer.TypeSerializer;
import com.cyvitia.core.application.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * A mapping of string names to uris. It is used where we need
 * a different URI to refer to the same resource for different
 * purposes.
 *
 */
public class TypeUriMap extends HashMap<String, Uri> {

    public TypeUriMap() {
        super();
    }

    /**
     * Copies the given map's entries into the new map. Adding or removing entries in either map
     * afterwards does not change the other.
     */
    public TypeUriMap(Map<? extends String, ? extends Uri> map) {
        super(map);
    }

    public static final class UriMapTypeSerializer extends TypeSerializer {

        public UriMapTypeSerializer() {
            super();
        }

        @Override
        public final Class<?> getDeserializedType() {
            return TypeUriMap.class;
        }

        @Override
        public final Class<?> getSerializedType() { return String.class; }

        @Override
        public final String serialize(Object data) {

            String retval = null;

            if (data != null) {
                TypeUriMap uriMap = (TypeUriMap)data;
                retval = Application.getEnvironment().gson.toJson(uriMap);
            }

            return retval;
        }

        /**
         * Names TypeUriMap.class rather than a plain map type so Gson builds this subclass, which
         * matches the return type. Null input returns null.
         */
        @Override
        public final TypeUriMap deserialize(Object data) {

            TypeUriMap retval = null;

            if (data != null) {
                String sdata = (String)data;
                retval = Application.getEnvironment().gson.fromJson(sdata, TypeUriMap.class);
            }

            return retval;
        }
    }
}
