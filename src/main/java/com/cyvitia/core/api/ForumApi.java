package com.cyvitia.core.api;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.jsonmodel.ForumTopic;
import com.cyvitia.core.datatype.jsonmodel.ForumTopicMeta;
import com.cyvitia.core.datatype.jsonmodel.ForumTopicPosts;
import com.cyvitia.core.util.NetUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;

/**
 * A helper class for forum related API calls
 */
public final class ForumApi {

  /**
   * Retrieves list of forum posts
   *
   * @param environment
   *     - environment
   * @param token
   *     - access token
   * @param cyvitiaTopicId
   *     - the topic identifier
   * @param startDate
   *     - the start date
   * @param pageToLoad
   *     - the page to load (a negative value omits the page)
   * @return forum post list
   */
  public static ForumTopicPosts getForumPosts(Environment environment,
                                              String token,
                                              String cyvitiaTopicId,
                                              Date startDate,
                                              int pageToLoad) {
    // startDate is not checked here, so it is passed to formatDate even when null.
    if (environment == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(cyvitiaTopicId)) {
      throw new IllegalArgumentException("Environment, date, topicId or token values are invalid");
    }

    String lastDateTimeStr = environment.formatDate(startDate);
    // Positional order is topic id, token, datetime, then page only when pageToLoad is zero or
    // more.
    JsonObject json = pageToLoad < 0 ? environment.restTemplate.getForObject(environment.getApiUri("forum/{topicid}/posts?token={TOKEN}&datetime={DATETIME}").toString(), JsonObject.class,
        cyvitiaTopicId, token, lastDateTimeStr) : environment.restTemplate.getForObject(environment.getApiUri("forum/{topicid}/posts?token={TOKEN}&datetime={DATETIME}&page={PAGE}").toString(),
        JsonObject.class, cyvitiaTopicId, token, lastDateTimeStr, pageToLoad);

    // The whole reply is mapped onto ForumTopicPosts, so no key is checked first as the other
    // calls do.
    return environment.gson.fromJson(json, ForumTopicPosts.class);
  }

  /**
   * Loads forum statistics
   *
   * @param environment
   *     - the environment for the operation
   * @param token
   *     - server access token
   * @param cyvitiaTopicId
   *     - the forum topic identifier
   * @return forum statistics
   */
  public static ForumTopicMeta getForumTopicMeta(Environment environment, String token, String cyvitiaTopicId) {
    if (environment == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(cyvitiaTopicId)) {
      throw new IllegalArgumentException("Environment, token or topic id is invalid");
    }

    Uri url = environment.getApiUri("forum/{topicid}/meta?token={TOKEN}");
    return environment.restTemplate.getForObject(url.toString(), ForumTopicMeta.class, cyvitiaTopicId, token);
  }

  /**
   * Retrieves list of forum topics
   *
   * @param environment
   *     - environment
   * @param token
   *     - access token
   * @param startDate
   *     - the start date
   * @param pageToLoad
   *     - the page to load (a negative value omits the page)
   * @param searchTerms
   *     - the search terms
   * @param categoryId
   *     - ID of a forum category to restrict to
   * @return the list of forum topics
   */
  public static List<ForumTopic> getForumTopics(Environment environment,
                                                String token,
                                                Date startDate,
                                                int pageToLoad,
                                                String searchTerms,
                                                String categoryId) {
    if (environment == null || TextUtils.isEmpty(token)) {
      throw new IllegalArgumentException("Environment, date or token values are invalid");
    }

    // Prepare the url
    String lastDateTimeStr = environment.formatDate(startDate);
    StringBuilder urlBuilder = new StringBuilder(256);
    urlBuilder.append("forum?token={token}&datetime={datetime}");

    Map<String, Object> args = new HashMap<>();
    args.put("token", token);
    args.put("datetime", lastDateTimeStr);

    // Each optional part adds a placeholder and a map key with the same name, because the Map
    // overload resolves by name.
    if (pageToLoad >= 0) {
      urlBuilder.append("&page={page}");
      args.put("page", pageToLoad);
    }

    // Empty search terms and an empty category id are left out instead of being sent as blank
    // values.
    if (!TextUtils.isEmpty(searchTerms)) {
      urlBuilder.append("&terms={terms}");
      args.put("terms", searchTerms);
    }

    if (!TextUtils.isEmpty(categoryId)) {
      urlBuilder.append("&catid={catid}");
      args.put("catid", categoryId);
    }

    // Call the API
    JsonObject json = environment.restTemplate.getForObject(environment.getApiUri(urlBuilder.toString()).toString(), JsonObject.class, args);

    // Verify that we have received a topic list in the server reply
    if (!json.has("topics")) {
      throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
    }

    // Convert the topics array of the reply to a list of ForumTopic objects
    Gson gson = environment.gson;
    Type jsonElemType = new ForumTopicListTypeToken().getType();

    return gson.fromJson(json.getAsJsonArray("topics"), jsonElemType);
  }

}
