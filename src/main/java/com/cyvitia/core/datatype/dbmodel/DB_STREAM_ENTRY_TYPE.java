package com.cyvitia.core.datatype.dbmodel;

/**
 * An enumeration of the set of stream entry types
 */
public enum DB_STREAM_ENTRY_TYPE {

    /**
     * Ordinals run from 0 for Event to 6 for PollQuestions.
     */
    Event,
    Post,
    News,
    Commentary,
    Timed_Commentary,
    OutgoingPost,
    PollQuestions
}
