package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.Event;

import java.util.List;

/**
 * Class used for Gson conversion of event data
 */
public final class EventListTypeToken extends TypeToken<List<Event>> {
}
