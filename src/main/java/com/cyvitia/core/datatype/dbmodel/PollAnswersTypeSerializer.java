/*
 * Lets ActiveAndroid store an array of Poll$Answers as one JSON string column, converting both
 * ways with the application's shared Gson instance.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.cyvitia.core.datatype.jsonmodel.Poll$Answers;
import com.activeandroid.serializer.TypeSerializer;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.datatype.jsonmodel.Poll;

/**
 * A type serializer for arrays of poll answers
 *
 */
public final class PollAnswersTypeSerializer extends TypeSerializer {

    public PollAnswersTypeSerializer() {
        super();
    }

    /**
     * ActiveAndroid picks a serializer by matching this class against a field's declared type, so
     * only Poll$Answers[] fields use it.
     */
    @Override
    public final Class<?> getDeserializedType() {
        return Poll$Answers[].class;
    }

    @Override
    public final Class<?> getSerializedType() { return String.class; }

    /**
     * Null maps to null, while an empty array is written as an empty JSON array and reads back as
     * an empty array, not null.
     */
    @Override
    public final String serialize(Object data) {

        String retval = null;

        if (data != null) {
            Poll$Answers[] answers = (Poll$Answers[])data;
            retval = Application.getEnvironment().gson.toJson(answers);
        }

        return retval;
    }

    @Override
    public final Poll$Answers[] deserialize(Object data) {

        Poll$Answers[] retval = null;

        if (data != null) {
            String sdata = (String)data;
            // The array class carries the element type, so Gson can build Poll$Answers[] without a
            // TypeToken.
            retval =
                    Application.getEnvironment().gson.fromJson(sdata, Poll$Answers[].class);
        }

        return retval;
    }

}
