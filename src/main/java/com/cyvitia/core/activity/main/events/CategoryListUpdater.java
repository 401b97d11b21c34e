/*
 * Refreshes the locally stored event categories from the server at most once an hour.
 * updateCategories reads the last check time from preferences, fetches the "cats" array, and
 * passes it to saveCategories. saveCategories inserts or updates the rows in one database
 * transaction. The call then records whether categories are supported and stamps the check time.
 * Every failure is caught and logged, so callers never see an exception.
 */
package com.cyvitia.core.activity.main.events;

import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.google.gson.JsonObject;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBCategory;
import com.cyvitia.core.datatype.jsonmodel.Category;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.NetUtils;

import java.util.Date;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpServerErrorException;

public class CategoryListUpdater {

    private static final String TAG = CategoryListUpdater.class.getSimpleName();

    public static void updateCategories(Environment env, String token) {
        try {
            PrefsStore prefStore = Application.getPreferences();

            // -1 means no check has been recorded yet. The stored time is written only after a
            // full success, so any failed attempt is retried on the next call.
            long lastCheckDate = PrefsStore.getLong("categories_check_date", -1L);
            long currentTime = new Date().getTime();
            // 1000 * 60 * 60 * 1 is 3,600,000 ms, one hour. For example, a check stored at t = 0
            // triggers a new request only once currentTime passes 3,600,000.
            boolean requestCategories = lastCheckDate == -1 ||
                    currentTime > lastCheckDate + (1000 * 60 * 60 * 1);

            if (requestCategories) {
                if (env == null || TextUtils.isEmpty(token)) {
                    // Thrown inside the try, so it reaches the generic catch below and is only
                    // logged.
                    throw new IllegalArgumentException("Environment or token are not valid");
                }

                // prepare the request
                Uri.Builder build = env.getApiUri("content/categories").buildUpon();
                // The access token is sent as a query parameter rather than a header.
                build.appendQueryParameter("token", token);
                String url = build.build().toString();

                // get response from server as JSON
                JsonObject object = env.restTemplate.getForObject(url, JsonObject.class);
                if (!object.has("cats")) {
                    throw NetUtils.createHttpException(
                            HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
                }

                // read categories and save in db
                Category categories[] = env.gson.fromJson(
                        object.getAsJsonArray("cats"), Category[].class);
                // An empty or missing array clears the support flag, but the check time is still
                // stamped, so the server is not asked again within the hour.
                if (categories != null && categories.length > 0) {
                    saveCategories(env, categories);
                    prefStore.putTrueFlag("support_categories");
                } else {
                    prefStore.remove2("support_categories");
                }
                prefStore.putLong2("categories_check_date", new Date().getTime());
                prefStore.commit();
            }
        } catch (HttpServerErrorException err) {
            // Bad-gateway errors are dropped silently. Other server errors are logged together
            // with the response body.
            if (!HttpStatus.BAD_GATEWAY.equals(err.getStatusCode())) {
                CrashReporter.logError(TAG, "Failed to update the list of categories: " +
                        err.getResponseBodyAsString(), err);
            }
        } catch (Exception err) {
            CrashReporter.logError(TAG, "Failed to update the list of categories", err);
        }
    }

    /**
     * All rows are written in one transaction. If any save throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the whole batch back.
     */
    private static void saveCategories(Environment env, Category[] categories) {
        // save categories in db
        Uri mediaLoc = env.serverSettings.getUrls().getMedia();
        try {
            ActiveAndroid.beginTransaction();
            for (Category category : categories) {
                // Rows are matched on the server category id. Existing rows are updated in place,
                // and unknown ids get a new row with that id set once.
                DBCategory dbCategory = DBCategory.loadByCyvitiaId(category.catId);
                if (dbCategory == null) {
                    dbCategory = new DBCategory();
                    dbCategory.cyvitiaCategoryId = category.catId;
                }
                DataTypeUtils.populateFromJsonCategory(mediaLoc, category, dbCategory);
                dbCategory.Save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
