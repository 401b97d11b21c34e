package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.EventStreamEntry;

import java.util.List;

/**
 * Class used for Gson content conversion
 */
final class StreamForCommandTypeToken extends TypeToken<List<EventStreamEntry>> {
}
