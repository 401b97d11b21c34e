package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.Event;

import java.util.List;

/**
 * Class used for Gson conversion of event data
 */
final class EventListByDateTypeToken extends TypeToken<List<Event>> {
}
