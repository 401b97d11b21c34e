package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.ShortUser;

import java.util.List;

/**
 * User followees type token
 */
public final class FolloweesTypeToken extends TypeToken<List<ShortUser>> {
}
