/*
 * Lets ActiveAndroid store a MatchResult column as a JSON string, converting both ways with the
 * application's shared Gson instance.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.serializer.TypeSerializer;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.datatype.jsonmodel.MatchResult;

/**
 * A type serializer for the MatchResult data structure
 *
 */
public final class MatchResultTypeSerializer extends TypeSerializer {

    public MatchResultTypeSerializer() {
        super();
    }

    @Override
    public final Class<?> getDeserializedType() {
        return MatchResult.class;
    }

    @Override
    public final Class<?> getSerializedType() { return String.class; }

    /**
     * Null stays null, so an empty column is written as a database null rather than as the JSON
     * text null that Gson would produce.
     */
    @Override
    public final String serialize(Object data) {

        String retval = null;

        if (data != null) {
            MatchResult matchResult = (MatchResult)data;
            retval = Application.getEnvironment().gson.toJson(matchResult);
        }

        return retval;
    }

    /**
     * Expects the string written by serialize; text that is not valid JSON for MatchResult makes
     * Gson throw rather than return null.
     */
    @Override
    public final MatchResult deserialize(Object data) {

        MatchResult retval = null;

        if (data != null) {
            String sdata = (String)data;
            retval =
                    Application.getEnvironment().gson.fromJson(sdata, MatchResult.class);
        }

        return retval;
    }
}
