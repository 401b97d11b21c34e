package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.EventStreamEntry;

import java.util.List;

/**
 * Event stream entry list type token
 */
public final class EventStreamEntryListTypeToken extends TypeToken<List<EventStreamEntry>> {
}
