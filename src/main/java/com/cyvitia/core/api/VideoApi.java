package com.cyvitia.core.api;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.jsonmodel.Video;
import com.cyvitia.core.util.NetUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;

/**
 * A helper class for video related API calls
 */
public final class VideoApi {

  /**
   * Retrieves external video list from server
   *
   * @param environment
   *     - environment
   * @param token
   *     - access token
   * @param pageNum
   *     - page to load
   * @param limit
   *     - limit of entries per page
   * @return - the videos list
   */
  public static List<Video> getExternalVideos(Environment environment, String token, int pageNum, int limit) {
    if (environment == null || TextUtils.isEmpty(token)) {
      throw new IllegalArgumentException("Environment or token values are invalid");
    }

    // Prepare the URL arguments
    Map<String, Object> params = new HashMap<>();

    try {
      StringBuilder urlBuilder = new StringBuilder();
      urlBuilder.append("external-videos?token={token}");
      params.put("token", token);

      // Page zero is sent; only a negative page leaves the placeholder out of the URL.
      if (pageNum >= 0) {
        urlBuilder.append("&page={page}");
        params.put("page", pageNum);
      }

      // A limit of zero or less is not sent, so the server chooses its own page size.
      if (limit > 0) {
        urlBuilder.append("&limit={limit}");
        params.put("limit", limit);
      }

      Uri url = environment.getApiUri(urlBuilder.toString());

      // Perform the API call
      JsonObject json = environment.restTemplate.getForObject(url.toString(), JsonObject.class, params);

      // Verify if the "externalVideos" section exists in the reply
      if (!json.has("externalVideos")) {
        throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
      }

      // Prepare the video type object
      Gson gson = environment.gson;
      Type jsonElemType = new VideoListTypeToken().getType();

      // Return the converted list
      return gson.fromJson(json.getAsJsonArray("externalVideos"), jsonElemType);

    } finally {
      // Clear the arguments
      params.clear();
    }
  }

}
