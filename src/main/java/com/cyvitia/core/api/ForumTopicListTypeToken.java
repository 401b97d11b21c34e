package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.ForumTopic;

import java.util.List;

/**
 * Class used for Gson conversion of retrieved topics
 */
final class ForumTopicListTypeToken extends TypeToken<List<ForumTopic>> {
}
