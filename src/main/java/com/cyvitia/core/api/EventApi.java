package com.cyvitia.core.api;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.jsonmodel.Event;
import com.cyvitia.core.datatype.jsonmodel.EventMeta;
import com.cyvitia.core.datatype.jsonmodel.EventStreamEntry;
import com.cyvitia.core.datatype.jsonmodel.EventUser;
import com.cyvitia.core.util.NetUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;

/**
 * Event API helper functions
 */
public final class EventApi {

  /**
   * Calls the server API to retrieve event details for a specific event
   *
   * @param environment
   *     - environment
   * @param token
   *     - access token
   * @param cyvitiaEventID
   *     - cyvitia event identifier
   * @return - event's data
   */
  public static Event getEvent(Environment environment, String token, String cyvitiaEventID) {
    // Each argument is checked before any request, so an invalid call fails without touching the
    // network.
    if (environment == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(cyvitiaEventID)) {
      throw new IllegalArgumentException("Environment, token or event id values are invalid");
    }

    Uri url = environment.getApiUri("events/{eventid}?token={token}");

    JsonObject json = environment.restTemplate.getForObject(url.toString(), JsonObject.class, cyvitiaEventID, token);

    // Verify that we have received an event
    // in the server reply
    if (!json.has("event")) {
      throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
    }

    // Convert the event section of the reply to an Event object
    return environment.gson.fromJson(json.getAsJsonObject("event"), Event.class);
  }

  /**
   * Get a list of events for a specific date
   *
   * @param environment
   *     - environment
   * @param token
   *     - access token
   * @param lastDate
   *     - the date from which events are loaded
   * @param pageNum
   *     - the page number of the list
   * @param url
   *     - the API command
   * @param params
   *     - optional parameters
   * @return - array of events
   */
  public static List<Event> getEventList(Environment environment,
                                         String token,
                                         Date lastDate,
                                         int pageNum,
                                         String url,
                                         Map<String, Object> params) {
    if (environment == null || TextUtils.isEmpty(token) || lastDate == null || TextUtils.isEmpty(url)) {
      throw new IllegalArgumentException("Environment, token, command or date values are invalid");
    }

    // Prepare the map arguments
    Map<String, Object> args = new HashMap<>();
    args.put("token", token);
    args.put("datetime", environment.formatDate(lastDate));
    args.put("page", pageNum);
    if (params != null) {
      // Caller params are added last, so a caller key of "token", "datetime" or "page" replaces
      // the value set above.
      args.putAll(params);
    }

    // The query string is built from the same map that is passed to getForObject, so every key
    // appears as a {key} placeholder and the template fills it from args.
    url = url + "?" + NetUtils.buildQueryString(args);
    Uri uri = environment.getApiUri(url);

    // The Map overload resolves placeholders by name, so the order of entries does not matter
    // here.
    JsonObject json = environment.restTemplate.getForObject(uri.toString(), JsonObject.class, args);

    // Verify that we have received an event list
    // in the server reply
    if (!json.has("events")) {
      throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
    }

    // Convert the events array of the reply to a list of Event objects
    Gson gson = environment.gson;
    Type jsonElemType = new EventListByDateTypeToken().getType();
    List<Event> eventList = gson.fromJson(json.getAsJsonArray("events"), jsonElemType);

    return eventList;
  }

  /**
   * Calls the server API to retrieve list of event participants
   *
   * @param environment
   *     - environment
   * @param token
   *     - access token
   * @param cyvitiaEventId
   *     - cyvitia event identifier
   * @param page
   *     - the page to request
   * @param limit
   *     - elements per page
   * @return - list of event checkins
   */
  public static List<EventUser> getCheckins(Environment environment,
                                            String token,
                                            String cyvitiaEventId,
                                            int page,
                                            int limit) {
    return getEventUsers(environment, token, cyvitiaEventId, page, "checkins", limit);
  }

  /**
   * Calls the server API to retrieve bookmark list for an event
   *
   * @param environment
   *     - The environment
   * @param token
   *     - The access token
   * @param cyvitiaEventId
   *     - the event identifier
   * @param page
   *     - the page to request
   * @param limit
   *     - elements per page
   * @return the list of users who have bookmarked the event
   */
  public static List<EventUser> getBookmarks(Environment environment,
                                             String token,
                                             String cyvitiaEventId,
                                             int page,
                                             int limit) {
    return getEventUsers(environment, token, cyvitiaEventId, page, "bookmarks", limit);
  }

  /**
   * Calls the server API to retrieve either a list of event checkins or event
   * bookmarks
   *
   * @param environment
   *     - environment
   * @param token
   *     - access token
   * @param cyvitiaEventId
   *     - cyvitia event ID
   * @param page
   *     - the page to request
   * @param command
   *     - checkins / bookmarks command
   * @param limit
   *     - elements per page
   * @return - list of event checkins or bookmarks
   */
  private static List<EventUser> getEventUsers(Environment environment,
                                               String token,
                                               String cyvitiaEventId,
                                               int page,
                                               String command,
                                               int limit) {
    if (environment == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(cyvitiaEventId) || TextUtils.isEmpty(command)) {
      throw new IllegalArgumentException("Environment, token, or event ID values are invalid");
    }

    // Placeholders are filled by position, so the argument order below must stay event id,
    // command, token, page, limit.
    Uri uri = environment.getApiUri("events/{eventid}/{command}?token={token}&page={page}&limit={limit}");

    JsonObject json = environment.restTemplate.getForObject(uri.toString(), JsonObject.class, cyvitiaEventId, command, token, page, limit);

    // Verify that we have received a user list
    // in the server reply
    if (!json.has(command)) {
      throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
    }

    // Convert the command's array of the reply to a list of EventUser objects
    Gson gson = environment.gson;
    Type jsonElemType = new EventUserListTypeToken().getType();
    List<EventUser> checkins = gson.fromJson(json.getAsJsonArray(command), jsonElemType);

    return checkins;
  }

  /**
   * Calls the server API to load an event stream for a specific command
   *
   * @param environment
   *     - environment
   * @param token
   *     - access token
   * @param cyvitiaEventID
   *     - cyvitia event identifier
   * @param command
   *     - the stream command
   * @param startDate
   *     - the start date
   * @param pageToLoad
   *     - the page to load (a negative value omits the page)
   * @return - list of streams
   */
  public static List<EventStreamEntry> getStreamForCommand(Environment environment,
                                                  String token,
                                                  String cyvitiaEventID,
                                                  String command,
                                                  Date startDate,
                                                  int pageToLoad) {
    if (environment == null || TextUtils.isEmpty(token) || startDate == null || TextUtils.isEmpty(cyvitiaEventID) || TextUtils.isEmpty(command)) {
      throw new IllegalArgumentException("Environment, token, event ID, command or date values are invalid");
    }

    // The two templates differ only by the page placeholder; the positional arguments below must
    // match the chosen template in count and order.
    Uri url = pageToLoad < 0 ? environment.getApiUri("events/{eventid}/stream/{command}?token={TOKEN}&datetime={DATETIME}") :
        environment.getApiUri("events/{eventid}/stream/{command}?token={TOKEN}&datetime={DATETIME}&page={PAGE}");

    String dateTime = environment.formatDate(startDate);
    // Positional variables fill the placeholders left to right: event id, command, token,
    // datetime, then page only when it is not negative.
    JsonObject json = pageToLoad < 0 ? environment.restTemplate.getForObject(url.toString(), JsonObject.class, cyvitiaEventID, command, token, dateTime) :
        environment.restTemplate.getForObject(url.toString(), JsonObject.class, cyvitiaEventID, command, token, dateTime, pageToLoad);

    // Verify that we have received an event stream
    // in the server reply
    if (!json.has("posts")) {
      throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
    }

    // Convert the posts array of the reply to a list of stream entries
    Gson gson = environment.gson;
    Type jsonElemType = new StreamForCommandTypeToken().getType();
    List<EventStreamEntry> eventStream = gson.fromJson(json.getAsJsonArray("posts"), jsonElemType);

    return eventStream;
  }

  /**
   * Calls the server API to load the main event stream
   *
   * @param environment
   *     - environment
   * @param token
   *     - access token
   * @param cyvitiaEventID
   *     - cyvitia event identifier
   * @param startDate
   *     - the start date
   * @param pageToLoad
   *     - the page to load (a negative value omits the page)
   * @return - array of streams
   */
  public static List<EventStreamEntry> getEventStream(Environment environment,
                                                      String token,
                                                      String cyvitiaEventID,
                                                      Date startDate,
                                                      int pageToLoad) {
    if (environment == null || TextUtils.isEmpty(token) || startDate == null || TextUtils.isEmpty(cyvitiaEventID)) {
      throw new IllegalArgumentException("Environment, token, event ID or date values are invalid");
    }

    Uri url = pageToLoad < 0 ? environment.getApiUri("events/{eventid}/stream?token={TOKEN}&datetime={DATETIME}") :
        environment.getApiUri("events/{eventid}/stream?token={TOKEN}&datetime={DATETIME}&page={PAGE}");

    String dateTime = environment.formatDate(startDate);
    // Positional order is event id, token, datetime, then page only when pageToLoad is zero or
    // more.
    JsonObject json = pageToLoad < 0 ? environment.restTemplate.getForObject(url.toString(), JsonObject.class, cyvitiaEventID, token, dateTime) :
        environment.restTemplate.getForObject(url.toString(), JsonObject.class, cyvitiaEventID, token, dateTime, pageToLoad);

    // Verify that we have received an event stream
    // in the server reply
    if (!json.has("posts")) {
      throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
    }

    // Convert the posts array of the reply to a list of stream entries
    Gson gson = environment.gson;
    Type jsonElemType = new EventStreamTypeToken().getType();
    List<EventStreamEntry> eventStream = gson.fromJson(json.getAsJsonArray("posts"), jsonElemType);

    return eventStream;
  }

  /**
   * Retrieve event information with number of checkins, bookmarks etc.
   *
   * @param environment
   *     - The environment in which the server is located
   * @param token
   *     - Access token
   * @param cyvitiaEventId
   *     - The event identifier
   * @return event model with meta data
   */
  public static DBEvent loadEventWithMeta(Environment environment, String token, String cyvitiaEventId) {
    // If not stored locally - fetch the event by API
    DBEvent eventObject = DBEvent.loadByCyvitiaId(cyvitiaEventId);

    // A stored event of the empty type is treated as missing, and the whole event is fetched again
    // instead of only its counters.
    if (eventObject == null || eventObject.eventType == Event.TYPE.empty) {
      // Make server call to fetch event
      Event event = getEvent(environment, token, cyvitiaEventId);
      // Convert the server event to local event
      eventObject = EventUtils.convertEvent(event, environment.serverSettings.getUrls().getMedia());
    } else {
      if (environment == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(cyvitiaEventId)) {
        throw new IllegalArgumentException("Environment, token or event id values are invalid");
      }

      // Event already exists in local db, so need to refresh number of bookmarks, checkins etc.
      Uri url = environment.getApiUri("events/{eventid}/meta?token={token}");

      // Only the four counters are copied onto the stored event; the other fields keep their local
      // values.
      EventMeta meta = environment.restTemplate.getForObject(url.toString(), EventMeta.class, cyvitiaEventId, token);

      eventObject.numBookmarks = meta.numBookmarks;
      eventObject.numCheckins = meta.numCheckins;
      eventObject.numShares = meta.numShares;
      eventObject.numPosts = meta.numPosts;
    }

    return eventObject;
  }

}
