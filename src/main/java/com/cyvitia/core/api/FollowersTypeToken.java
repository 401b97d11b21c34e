package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.ShortUser;

import java.util.List;

/**
 * User followers type token
 */
public final class FollowersTypeToken extends TypeToken<List<ShortUser>> {
}
