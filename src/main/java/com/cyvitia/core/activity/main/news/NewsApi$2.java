package com.cyvitia.core.activity.main.news;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.News;

import java.util.List;

/**
 * Captures the type List<News> so Gson can deserialize a JSON array of news.
 */
public final class NewsApi$2 extends TypeToken<List<News>> {}
