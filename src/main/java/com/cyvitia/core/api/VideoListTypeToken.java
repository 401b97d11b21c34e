package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.Video;

import java.util.List;

/**
 * Used for Gson json response parsing
 */
final class VideoListTypeToken extends TypeToken<List<Video>> {
}
