/*
 * Static calls to the event-stream REST API, made through the Environment's RestTemplate and Gson.
 * createPost asks the server for a new post in an event, publishPost sends a post's fields as form
 * parameters, uploadPhoto sends an image as a multipart part, and fetchPost reads a post back with
 * the token in the query string. Every method checks its identifiers first and throws
 * IllegalArgumentException if any is missing. createPost and fetchPost turn a reply without a
 * "post" member into an HTTP 500 exception.
 */
package com.cyvitia.core.api;

import com.cyvitia.core.datatype.jsonmodel.Post$TYPE;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.jsonmodel.Post;
import com.cyvitia.core.util.ContentStreams;
import com.cyvitia.core.util.NetUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.springframework.core.io.AbstractResource;
import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.UrlResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class PostService {

  private static final String TAG = PostService.class.getName();

  public static void uploadPhoto(final Context context,
                                 final Environment env,
                                 final String token,
                                 final String eventId,
                                 final String postId,
                                 final Uri uri) throws IOException {
    // The context argument is not checked here.
    if (env == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(eventId)
            || TextUtils.isEmpty(postId) || uri == null) {
      throw new IllegalArgumentException("Environment, token, event id or post id values are invalid");
    }

    InputStream is = null;
    try {
      final String scheme = uri.getScheme();
      if (TextUtils.isEmpty(scheme)) {
        throw new IllegalArgumentException("Photo Uri scheme must be specified.");
      }

      AbstractResource resource;

      // Specify photo file for upload.
      if (!scheme.contains("http") && !scheme.contains("ftp")) {
        is = ContentStreams.openInputStream(context, uri);
        final File file = new File(uri.getPath());
        // getFilename and getFile are overridden so the resource reports the Uri path's file name
        // and File.
        resource = new InputStreamResource(is, "Profile image - " + file.toString()) {
          @Override
          public String getFilename() {
            return file.getName();
          }

          @Override
          public File getFile() {
            return file;
          }

        };
      } else {
        resource = new UrlResource(uri.toString());
      }

      final HttpHeaders headers = NetUtils.createHeaders(
              NetUtils.getMediaType(uri, MediaType.MULTIPART_FORM_DATA));
      final HttpEntity<AbstractResource> photoRequest = new HttpEntity<AbstractResource>(resource, headers);

      // One value is an HttpEntity rather than a String, so the form is written as a multipart
      // request.
      final MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>() {
        {
          add("token", token);
          add("photo", photoRequest);
        }
      };

      // Make the request
      final Uri uploadUri = env.getApiUri("events/{eventId}/stream/{postId}/photo");
      // eventId and postId fill the template variables in order; the reply body is read as a
      // String and discarded.
      env.restTemplate.postForObject(uploadUri.toString(), params, String.class, eventId, postId);

    } finally { // Close the stream
      // The locally opened stream is closed after the request, whether it succeeded or failed. A
      // close error is ignored so it cannot replace the request's outcome.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // Ignore the error
        }
      }
    }
  }

  public static void publishPost(final Environment env,
                                 final String accessToken,
                                 final String eventId,
                                 final String postId,
                                 final Date created,
                                 float longitude,
                                 float latitude,
                                 String username,
                                 String userPhoto,
                                 Post$TYPE type,
                                 String text) {
    // Only the environment, token and ids are checked; type must also be non-null because its
    // name() is sent.
    if (env == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(eventId)
            || TextUtils.isEmpty(postId)) {
      throw new IllegalArgumentException("Environment, token, event id or post id values are invalid");
    }

    final MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>() {
      {
        add("token", accessToken);
        add("created", env.formatDate(created));
        // Example: a longitude of 13.4f is sent as "13.4".
        add("lon", String.valueOf(longitude));
        add("lat", String.valueOf(latitude));
        add("username", username);
        add("userphoto", userPhoto);
        add("type", type.name());
        add("text", text);
      }
    };

    try {
      final Uri uri = env.getApiUri("events/{eventId}/stream/{postId}");
      env.restTemplate.postForObject(uri.toString(), params, String.class, eventId, postId);
    } finally {
      params.clear();
    }
  }

  public static Post createPost(final Environment env,
                                final String accessToken,
                                final String eventId) {
    if (env == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(eventId)) {
      throw new IllegalArgumentException("Environment, token or event id values are invalid");
    }

    final MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>() {
      {
        add("token", accessToken);
      }
    };

    try {
      // Call for a post
      final Uri uri = env.getApiUri("events/{eventId}/stream");
      final JsonObject payload = env.restTemplate.postForObject(uri.toString(), params,
              JsonObject.class, eventId);

      // Example: a reply of {} becomes an INTERNAL_SERVER_ERROR exception tagged
      // INVALID_SERVER_REPLY.
      if (!payload.has("post")) {
        throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR,
                NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
      }

      // Only the nested "post" object is mapped into a Post.
      return env.gson.fromJson(payload.getAsJsonObject("post"), Post.class);
    } finally {
      params.clear();
    }
  }

  public static Post fetchPost(final Environment env,
                               final String accessToken,
                               final String eventId,
                               final String postId) {
    if (env == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(eventId)
            || TextUtils.isEmpty(postId)) {
      throw new IllegalArgumentException("Environment, token, event id or post id values are invalid");
    }

    // Call for a post
    final Uri uri = env.getApiUri("events/{eventId}/stream/{postId}?token={token}");
    // The template variables expand in order as eventId, postId, then the token as a query
    // parameter.
    final JsonObject payload = env.restTemplate.getForObject(uri.toString(), JsonObject.class,
            eventId, postId, accessToken);

    if (!payload.has("post")) {
      // Same missing-"post" check as createPost, for the GET reply.
      throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR,
              NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
    }

    return env.gson.fromJson(payload.get("post"), Post.class);
  }

}
