package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.Recipient;

import java.util.List;

/**
 * Recipient list type token
 */
public final class RecipientListTypeToken extends TypeToken<List<Recipient>> {
}
