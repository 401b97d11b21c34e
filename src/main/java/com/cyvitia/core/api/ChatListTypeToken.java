package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.Chat;

import java.util.List;

/**
 * Chat list type token
 */
public final class ChatListTypeToken extends TypeToken<List<Chat>> {
}
