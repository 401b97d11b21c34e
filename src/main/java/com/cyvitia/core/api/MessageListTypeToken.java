package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.Message;

import java.util.List;

/**
 * Message list type token
 */
final class MessageListTypeToken extends TypeToken<List<Message>> {
}
