/*
 * Static helpers that bring forum data from the server into the local ActiveAndroid database: they
 * copy topic stats, attach authors to topics and posts, refresh a stored topic with server meta,
 * and sync categories. syncCategories fetches the category list over REST, parses the "cats" array
 * with Gson and upserts each row by its server id inside one transaction. refreshCategories wraps
 * it, sets a preference flag when at least one category came back, and logs failures instead of
 * rethrowing them.
 */
package com.cyvitia.core.activity.main.forum;

import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Update;
import com.google.gson.JsonObject;
import com.cyvitia.core.api.ForumApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBForumCategory;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.ForumCategory;
import com.cyvitia.core.datatype.jsonmodel.ForumPost;
import com.cyvitia.core.datatype.jsonmodel.ForumTopic;
import com.cyvitia.core.datatype.jsonmodel.ForumTopicMeta;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;

public class ForumUtils {

    private static final String TAG = ForumUtils.class.getName();

    /**
     * Writes the counters straight to the row matching the topic's local id with a SQL UPDATE and
     * leaves the in-memory topic unchanged; dates are stored as epoch milliseconds, and a null
     * lastPosted or updated throws NullPointerException.
     */
    public static void updateTopicStats(final DBForumTopic topic, final ForumTopic forumTopic) {
        new Update(DBForumTopic.class)
                .set("numLikes=?, numShares=?, numReplies=?, lastPosted=?, updated=?",
                        forumTopic.numLikes, forumTopic.numShares,
                        forumTopic.numReplies, forumTopic.lastPosted.getTime(),
                        forumTopic.updated.getTime())
                .where("_id=?", topic.getId())
                .execute();
    }

    public static void assignTopicUser(final DBForumTopic topic,
                                       final ForumTopic forumTopic, final Uri avatarPath) {
        // Reuses a stored user with the same server id; otherwise it builds an unsaved DBUser
        // whose photo URI is the avatar base string followed directly by the photo name, so the
        // base must already end with any separator it needs.
        topic.user = DBUser.loadByCyvitiaId(forumTopic.userId);
        if (topic.user == null) {
            topic.user = new DBUser();
            topic.user.userPhoto = Uri.parse(avatarPath + forumTopic.userPhoto);
            topic.user.userName = forumTopic.userName;
            topic.user.cyvitiaUserId = forumTopic.userId;
        }
    }

    public static void assignPostUser(final DBForumPost post,
                                      final ForumPost forumPost, final Uri avatarPath) {
        // Same lookup-or-build rule as assignTopicUser, applied to a post's author.
        post.user = DBUser.loadByCyvitiaId(forumPost.userId);
        if (post.user == null) {
            post.user = new DBUser();
            post.user.userPhoto = Uri.parse(avatarPath + forumPost.userPhoto);
            post.user.userName = forumPost.userName;
            post.user.cyvitiaUserId = forumPost.userId;
        }
    }

    public static DBForumTopic loadTopic(final Environment env, final String token, final String id) {
        // A topic missing from local storage is returned as null with no network call; otherwise
        // the server counters are set only on the returned object and are not saved.
        final DBForumTopic topic = DBForumTopic.loadByCyvitiaId(id);
        if (topic != null) {
            final ForumTopicMeta meta = ForumApi.getForumTopicMeta(env, token, id);
            // Take over the stats reported by the server
            topic.numReplies = meta.numReplies;
            topic.numShares = meta.numShares;
            topic.numLikes = meta.numLikes;
        }
        return topic;
    }

    public static List<DBForumCategory> syncCategories(final Environment env, final String token) {
        // Rejects a null environment or an empty token before any request is made.
        if (env == null || TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Environment or token values are invalid");
        }
        final Uri apiUrl = env.getApiUri("forum/categories?token={TOKEN}");

        final JsonObject json = env.restTemplate.getForObject(apiUrl.toString(),
                JsonObject.class, token);
        // A reply without the "cats" key is reported as an HTTP 500 carrying the invalid-reply
        // code.
        if (!json.has("cats")) {
            throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, SERVER_ERROR.INVALID_SERVER_REPLY);
        }
        final ForumCategory[] categories = env.gson.fromJson(
                json.getAsJsonArray("cats"),
                ForumCategory[].class
        );
        List<DBForumCategory> dbCategories;
        try {
            // All saves share one transaction: if any save throws, setTransactionSuccessful is
            // never reached and endTransaction rolls the whole batch back.
            ActiveAndroid.beginTransaction();
            dbCategories = new ArrayList<>(categories.length);
            for (final ForumCategory category : categories) {
                // Upsert by server id: an existing row keeps its local id and only gets a new name
                // and weight.
                DBForumCategory dbCategory = DBForumCategory.loadByCyvitiaId(category.catId);
                if (dbCategory == null) {
                    dbCategory = new DBForumCategory();
                    dbCategory.cyvitiaCategoryId = category.catId;
                }
                dbCategory.name = category.name;
                dbCategory.weight = category.weight;
                dbCategory.Save();
                dbCategories.add(dbCategory);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return dbCategories;
    }

    public static void refreshCategories(final Environment env, final String token) {
        // Every exception, including the argument and server errors from syncCategories, is caught
        // and logged here, so a failure is never passed on to the caller.
        try {
            final List<DBForumCategory> listCategories = ForumUtils.syncCategories(env, token);
            // An empty list leaves the flag unchanged; this method only ever sets it and never
            // clears it.
            if (listCategories.size() > 0) {
                // Mark that at least one category is saved in local storage
                final PrefsStore prefs = Application.getPreferences();
                prefs.putTrueFlag("support_forum_categories");
                prefs.commit();
            }
        } catch (Exception e) {
            CrashReporter.logError(TAG, "Failed to update the list of forum categories", e);
        }
    }
}
