package com.cyvitia.core.api;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.dbmodel.DBUser;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Helper class for user API interactions
 */
public final class UserApi {

  /**
   * Posts user profile information to server
   *
   * @param environment
   *     - environment where the edit operation is run
   * @param token
   *     - access token
   * @param cyvitiaId
   *     - user's cyvitia ID
   * @param firstName
   *     - first name
   * @param lastName
   *     - last name
   * @param gender
   *     - the gender information
   * @param age
   *     - age check
   * @param groupIds
   *     - group identifier list
   * @param auxEmail
   *     - auxiliary email address
   * @return true if additional validation of the user is required
   */
  public static boolean editUser(Environment environment,
                                 String token,
                                 String cyvitiaId,
                                 String firstName,
                                 String lastName,
                                 DBUser.GENDER gender,
                                 String age,
                                 String groupIds,
                                 String auxEmail) {
    if (environment == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(cyvitiaId)) {
      throw new IllegalArgumentException("Environment, token, first or last name or user id are not valid");
    }

    // Prepare the POST arguments
    MultiValueMap<String, Object> args = new LinkedMultiValueMap<>();
    args.add("token", token);
    args.add("firstname", firstName);
    args.add("lastname", lastName);

    // The enum constant name is sent as the gender value.
    if (gender != null) {
      args.add("gender", gender.name());
    }

    if (age != null) {
      args.add("agecheck", age);
    }

    // groupids is always sent, as an empty string when null, while the other optional fields are
    // left out when null.
    args.add("groupids", groupIds == null ? "" : groupIds);

    if (auxEmail != null) {
      args.add("auxemail", auxEmail);
    }

    try {
      // Get the edit url
      Uri url = environment.getApiUri("users/{userid}/edit");
      // Post the data
      String jsonStr = environment.restTemplate.postForObject(url.toString(), args, String.class, cyvitiaId);

      // An empty reply body counts as no extra validation needed.
      if (TextUtils.isEmpty(jsonStr)) {
        return false;
      }

      // Parse the server reply as a JSON object
      JsonObject json = environment.gson.fromJson(jsonStr, JsonObject.class);

      // Verify that we have received "requireCode" flag
      if (json != null && json.has("requireCode")) {
        return json.getAsJsonPrimitive("requireCode")
            .getAsBoolean();
      }

    } finally {
      // Clear props
      args.clear();
    }

    return false;
  }

}
