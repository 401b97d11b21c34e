/*
 * Keeps a local outbox of forum topics and replies written on the device and reconciles it with
 * the server. queueOutboxTopic writes a new topic or reply into the database, marks it as an
 * outbox item in the topic or post stream, and starts the service with the pending-queue action.
 * processPendingForumQueue then runs uploadPendingForums, refreshForumTopics and a per-reply
 * resync, in that order. The three stages coordinate only through the flag bits on DBOutboxForum
 * rows. An entry leaves the outbox only after the server's copy has been pulled back into the
 * local streams.
 */
package com.cyvitia.core.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.analytics.Analytics;
import com.cyvitia.core.api.ForumApi;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.OutboxForumParcel;
import com.cyvitia.core.datatype.dbmodel.DBForumCategory;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.datatype.dbmodel.DBForumPostStream;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBForumTopicStream;
import com.cyvitia.core.datatype.dbmodel.DBOutboxForum;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.TypeUriMap;
import com.cyvitia.core.datatype.jsonmodel.ForumNewPost;
import com.cyvitia.core.datatype.jsonmodel.ForumPost;
import com.cyvitia.core.datatype.jsonmodel.ForumTopic;
import com.cyvitia.core.datatype.jsonmodel.ForumTopicMeta;
import com.cyvitia.core.datatype.jsonmodel.ForumTopicPosts;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.NetUtils;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;

/**
 * Has no instance state; everything is static, and the only state shared between calls is the
 * database and the Environment from Application.getEnvironment().
 */
public class ForumOutboxManager {

    private static final String logTag = ForumOutboxManager.class.getName();

    /**
     * A null mTitle in the forum_parameter parcel means a reply to the topic whose id is in
     * mTopicId; any other title creates a new topic. The outcome goes to the optional
     * action_listener receiver as RESULT_OK, or as RESULT_CANCELED with the exception under the
     * "exception" key.
     */
    static void queueOutboxTopic(Context context, Intent intent) {
        // The receiver is optional, so every send below is guarded by a null check.
        ResultReceiver serviceReceiver = CyvitiaService.getResultReceiver(intent, "action_listener");

        try {
            OutboxForumParcel parameters = intent.getParcelableExtra("forum_parameter");

            DBUser currentUser = DBUser.loadByCyvitiaId(PrefsStore.getString(PrefKeys.CYVITIA_USER_ID));
            Date currentDate = new Date();

            DBForumPost forumPost = new DBForumPost();
            // The out_topic_post prefix plus random hex is only a local id; uploadPendingForums
            // later replaces cyvitiaPostId with the server's postId.
            forumPost.cyvitiaPostId = AppHelper.appendRandomHex("out_topic_post");
            forumPost.user = currentUser;
            forumPost.posted = currentDate;
            forumPost.updated = currentDate;
            forumPost.body = parameters.mBody;

            DBOutboxForum outboxForum = new DBOutboxForum();
            outboxForum.forumPost = forumPost;

            try {
                // The stream row and the outbox row are written together. If any Save throws,
                // setTransactionSuccessful is never reached, so endTransaction in the finally
                // block rolls everything back and the outer catch reports the failure.
                ActiveAndroid.beginTransaction();
                if (parameters.mTitle == null) {
                    DBForumTopic forumTopic = DBForumTopic.loadByCyvitiaId(parameters.mTopicId);
                    forumPost.topic = forumTopic;
                    outboxForum.forumTopic = forumTopic;

                    DBForumPostStream forumPostStream = new DBForumPostStream();
                    forumPostStream.forumTopic = forumTopic;
                    forumPostStream.forumPost = forumPost;
                    // Stays outbox until processPendingForumQueue switches this row to standard,
                    // once the posts around the reply have been synced from the server.
                    forumPostStream.postType = DBForumPostStream.TYPE.outbox;
                    forumPostStream.Save();
                } else {
                    DBForumTopic forumTopic = new DBForumTopic();
                    forumTopic.lastPosted = currentDate;
                    forumTopic.created = currentDate;
                    forumTopic.updated = currentDate;
                    forumTopic.title = parameters.mTitle;
                    // The out_topic prefix is what uploadPendingForums checks to tell a new topic
                    // from a reply. It disappears once the server's topic id replaces it.
                    forumTopic.cyvitiaTopicId = AppHelper.appendRandomHex("out_topic");
                    forumTopic.user = currentUser;
                    // Points at the local post id for now; after upload it is overwritten with the
                    // server's firstPostId.
                    forumTopic.firstPostId = forumPost.cyvitiaPostId;

                    // The category is optional. With an empty id the topic is stored without one,
                    // and the upload then omits catid.
                    if (!TextUtils.isEmpty(parameters.mCategoryId)) {
                        forumTopic.category = DBForumCategory.loadByCyvitiaId(parameters.mCategoryId);
                    }

                    outboxForum.forumTopic = forumTopic;
                    // Flag 2 marks a new topic
                    outboxForum.flags |= 2;

                    forumPost.topic = forumTopic;

                    DBForumTopicStream forumTopicStream = new DBForumTopicStream();
                    forumTopicStream.forumTopic = forumTopic;
                    // uploadPendingForums switches this row to standard after a successful upload.
                    forumTopicStream.topicType = DBForumTopicStream.TYPE.outbox;
                    forumTopicStream.Save();
                }

                outboxForum.Save();
                ActiveAndroid.setTransactionSuccessful();

                CyvitiaService.broadcastOutboxChanged(context);
            } finally {
                ActiveAndroid.endTransaction();
            }

            if(serviceReceiver != null) {
                serviceReceiver.send(Activity.RESULT_OK, CyvitiaService.createResultBundle(intent));
            }

            // Starts the service with ACTION_SEND_PENDING_QUEUE so the new entry is uploaded right
            // away. This is skipped when queuing failed, because the exception jumps to the catch.
            Intent serviceIntent = new Intent(context, CyvitiaService.class);
            serviceIntent.setAction(CyvitiaService.ACTION_SEND_PENDING_QUEUE);

            context.startService(serviceIntent);
        } catch (Exception e) {
            CrashReporter.logError(logTag, "Failed to queue the forum topic / post", e);

            if(serviceReceiver != null) {
                Bundle bundle = CyvitiaService.createResultBundle(intent);
                bundle.putSerializable("exception", e);
                serviceReceiver.send(Activity.RESULT_CANCELED, bundle);
            }
        }
    }

    /**
     * Uploads pending forums to the server
     * @param token user's access token
     * @return true if upload attempt was made, false otherwise
     */
    private static boolean uploadPendingForums(String token) {
        // A null environment makes every entry fail the validation below, so in that case all
        // entries stay pending.
        Environment environment = Application.getEnvironment();
        // Flag 1 marks an entry already posted to the server
        List<DBOutboxForum> pendingForums = new Select()
                .from(DBOutboxForum.class)
                .where("(flags & ?)=0", Integer.valueOf(1))
                .execute();

        // Returns false only for an empty queue. A non-empty queue returns true even when every
        // upload failed, and processPendingForumQueue uses that to decide whether to broadcast an
        // outbox change.
        if(pendingForums == null || pendingForums.size() == 0) {
            return false;
        }

        // Failures are caught per entry, so one bad entry does not stop the others. The exceptions
        // are a 401 and a network IOException, which leave the loop by rethrowing and abort the
        // rest of the run.
        for(DBOutboxForum outboxForum : pendingForums) {
            try {
                DBForumTopic forumTopic = outboxForum.forumTopic;
                DBForumPost forumPost = outboxForum.forumPost;

                // True only while the topic still carries the local out_topic id from
                // queueOutboxTopic. A reply aimed at an existing topic has a server id here, so it
                // takes the reply branch.
                boolean isNewTopic = forumTopic.cyvitiaTopicId.startsWith("out_topic");

                ForumNewPost updatedTopic;
                if(isNewTopic) {
                    String categoryId = forumTopic.category != null ? forumTopic.category.cyvitiaCategoryId : null;
                    Date created = forumTopic.created;
                    String title = forumTopic.title;
                    String body = forumPost.body;

                    // A failed check throws IllegalArgumentException, which the generic catch at
                    // the end only logs. The entry keeps flag 1 unset, so it is tried again on
                    // every later run.
                    if(environment == null || TextUtils.isEmpty(token) || created == null || TextUtils.isEmpty(body)
                            || TextUtils.isEmpty(title)) {
                        throw new IllegalArgumentException("Environment, topic date, topic body, title or token values are invalid");
                    }

                    // Sent through RestTemplate as a multi-value form map; posted is formatted
                    // with the environment's date format.
                    MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                    params.add("token", token);
                    params.add("posted", environment.formatDate(created));
                    params.add("body", body);
                    params.add("title", title);
                    if(!TextUtils.isEmpty(categoryId)) {
                        params.add("catid", categoryId);
                    }

                    Uri uri = environment.getApiUri("forum");
                    updatedTopic = environment.restTemplate.postForObject(uri.toString(), params, ForumNewPost.class);

                    // From here on the topic carries the server id, so it is no longer treated as
                    // new, and later replies send this id as topicid.
                    forumTopic.cyvitiaTopicId = updatedTopic.forumTopic.topicId;
                    if(updatedTopic.forumTopic.shortUrls != null) {
                        forumTopic.shortUrls = new TypeUriMap(updatedTopic.forumTopic.shortUrls);
                    }

                    Analytics.logForumTopicCreated(forumTopic.cyvitiaTopicId);
                } else {
                    Date posted = forumPost.posted;
                    String topicId = forumTopic.cyvitiaTopicId;
                    String body = forumPost.body;

                    if(environment == null || TextUtils.isEmpty(token) || posted == null || TextUtils.isEmpty(body)
                            || TextUtils.isEmpty(topicId)) {
                        throw new IllegalArgumentException("Environment, posted date, post body, topicId or token values are invalid");
                    }

                    MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                    params.add("token", token);
                    params.add("posted", environment.formatDate(posted));
                    params.add("body", body);
                    params.add("topicid", topicId);

                    Uri uri = environment.getApiUri("forum");
                    updatedTopic = environment.restTemplate.postForObject(uri.toString(), params, ForumNewPost.class);

                    Analytics.logForumReplyAdded(updatedTopic.forumTopic.topicId, updatedTopic.forumPost.postId);
                }

                // Copies the server's timestamps and counters onto the local objects in memory
                // only; nothing is persisted until the transaction below.
                forumTopic.updated = updatedTopic.forumTopic.updated;
                forumTopic.lastPosted = updatedTopic.forumTopic.lastPosted;
                forumTopic.firstPostId = updatedTopic.forumTopic.firstPostId;
                forumTopic.numReplies = updatedTopic.forumTopic.numReplies;
                forumTopic.numShares = updatedTopic.forumTopic.numShares;
                forumTopic.numLikes = updatedTopic.forumTopic.numLikes;

                // Replaces the local out_topic_post id with the server id. That id is the key for
                // the duplicate lookup below.
                forumPost.cyvitiaPostId = updatedTopic.forumPost.postId;
                forumPost.updated = updatedTopic.forumPost.updated;
                forumPost.posted = updatedTopic.forumPost.posted;

                try {
                    // The topic, the post, the outbox flag and the stream type commit together, so
                    // an entry is never marked as posted without its server ids being stored.
                    ActiveAndroid.beginTransaction();

                    forumTopic.Save();

                    boolean raceDetected = false;
                    DBForumPost savedPost = DBForumPost.loadByCyvitiaId(forumPost.cyvitiaPostId);
                    if(savedPost != null && savedPost.getId() != forumPost.getId()) {
                        // The post returned by the server is already stored; keep the stored one
                        // and discard the local outbox copy.
                        outboxForum.forumPost = savedPost;
                        new StringBuilder("Post update race condition detected for posts:\n Updating: ")
                                .append(forumPost.toString()).append("\nExisting: ").append(savedPost.toString());
                        raceDetected = true;
                    } else {
                        // This should link forumPost with the savedForumTopic
                        forumPost.Save();
                    }

                    // Setting bit 1 removes the entry from the next upload query. Depending on bit
                    // 2, it then becomes work for either refreshForumTopics or the reply resync in
                    // processPendingForumQueue.
                    outboxForum.flags |= 1;
                    outboxForum.Save();

                    if(isNewTopic) {
                        // The new topic's stream row becomes standard. refreshForumTopics then
                        // deletes every standard row and rebuilds the list from the server's first
                        // page.
                        new Update(DBForumTopicStream.class)
                                .set("topicType=?", DBForumTopicStream.TYPE.standard.name())
                                .where("forumTopic=?", forumTopic.getId())
                                .execute();
                    }

                    // The duplicate local copy is deleted only after the outbox row has been saved
                    // pointing at the stored post, so the outbox never references the deleted row.
                    if(raceDetected) {
                        forumPost.delete();
                    }

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            } catch (HttpStatusCodeException e) {
                CrashReporter.logError(logTag, "Server failed to process pending topic", e);

                // On 400 or 500 the code falls through to deleting the local copy. On 401 it
                // aborts the whole run with an invalid-token error. Any other status skips the
                // entry and leaves it pending for the next run.
                if(!HttpStatus.INTERNAL_SERVER_ERROR.equals(e.getStatusCode()) &&
                        !HttpStatus.BAD_REQUEST.equals(e.getStatusCode())) {
                    if(HttpStatus.UNAUTHORIZED.equals(e.getStatusCode())) {
                        throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED, NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
                    } else {
                        continue;
                    }
                }

                // Recomputed here because the try-block locals are out of scope. The topic row is
                // deleted only for a new topic, never for an existing topic that a reply was aimed
                // at.
                boolean isNewTopic = outboxForum.forumTopic.cyvitiaTopicId.startsWith("out_topic");
                try {
                    ActiveAndroid.beginTransaction();
                    outboxForum.forumPost.delete();

                    if(isNewTopic) {
                        outboxForum.forumTopic.delete();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            } catch (RestClientException e) {
                CrashReporter.logError(logTag, "Failed to process a pending topic.", e);

                // HttpStatusCodeException is a subclass caught above, so this branch sees only
                // other client errors. An IOException root cause rethrows and stops the loop; any
                // other cause leaves the entry pending.
                if(e.getRootCause() instanceof IOException) {
                    Crashlytics.log(Log.ERROR, logTag, "Aborting topic queue processing due to a network issue.");
                    throw e;
                }
            } catch (Exception e) {
                // Catches the validation errors above as well as anything else; the entry stays
                // pending.
                CrashReporter.logError(logTag, "Failed to process a pending topic with ID: " + outboxForum.getId(), e);
            }
        }

        return true;
    }

    /**
     * Once posted new topics are pending, replaces the standard topic stream with the
     * first page of topics downloaded from the server.
     *
     * @param context android context
     * @param token user's access token
     * @return always returns true
     */
    private static boolean refreshForumTopics(Context context, String token) {
        // Entries that are both posted (1) and new topics (2)
        String queueCondition = String.format(Locale.US, "(flags & %d)=%d",
                Integer.valueOf(3),
                Integer.valueOf(3));

        // Passed through AppHelper.commitBatchIfFull after each saved stream row, which returns
        // the updated counter.
        int batchCounter = 0;

        // Counting first avoids a network request when no uploaded new topics are waiting.
        int pendingTopics = new Select()
                .from(DBOutboxForum.class)
                .where(queueCondition)
                .count();

        if(pendingTopics > 0) {
            Environment environment = Application.getEnvironment();
            // Requests page 0 as of the current time, before the transaction opens. If this call
            // throws, nothing has been deleted and the entries stay for the next run.
            List<ForumTopic> forumTopics = ForumApi.getForumTopics(environment, token, new Date(), 0, null, null);

            try {
                ActiveAndroid.beginTransaction();

                // Removes the entries handled here. Outbox-type topic stream rows survive, because
                // the next delete removes only standard rows.
                new Delete()
                        .from(DBOutboxForum.class)
                        .where(queueCondition)
                        .execute();

                new Delete()
                        .from(DBForumTopicStream.class)
                        .where("topicType=?", DBForumTopicStream.TYPE.standard.name())
                        .execute();

                if(forumTopics.size() > 0) {
                    Uri imageServer = environment.serverSettings.getUrls().getMedia();
                    for(ForumTopic topic : forumTopics) {
                        // An existing topic row is reused as it is, without copying the fetched
                        // data onto it; only unknown topics are created from the JSON.
                        DBForumTopic forumTopic = DBForumTopic.loadByCyvitiaId(topic.topicId);

                        if(forumTopic == null) {
                            forumTopic = new DBForumTopic();
                            forumTopic.cyvitiaTopicId = topic.topicId;
                            DataTypeUtils.populateFromJsonForumTopic(forumTopic, topic, imageServer);
                            forumTopic.Save();
                        }

                        DBForumTopicStream forumTopicStream = new DBForumTopicStream();
                        forumTopicStream.forumTopic = forumTopic;
                        forumTopicStream.topicType = DBForumTopicStream.TYPE.standard;
                        forumTopicStream.Save();

                        batchCounter = AppHelper.commitBatchIfFull(batchCounter);
                    }
                }

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }

            // Sent only when the standard stream was actually rebuilt.
            sendForumChangedBroadcast(context);
        }

        return true;
    }

    /**
     * setPackage limits delivery to receivers in this app's own package.
     */
    public static void sendForumChangedBroadcast(Context context) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setPackage(context.getPackageName());
        broadcastIntent.setAction(CyvitiaService.ACTION_FORUM_TOPIC_MODIFIED);
        context.sendBroadcast(broadcastIntent);
    }

    /**
     * Carries the topic's server id under topic_id; it is sent after a reply's resync finishes.
     */
    public static void sendTopicSelectedBroadcast(Context context, String topicId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setPackage(context.getPackageName());
        broadcastIntent.setAction(CyvitiaService.ACTION_FORUM_TOPIC_POST_MODIFIED);
        broadcastIntent.putExtra("topic_id", topicId);
        context.sendBroadcast(broadcastIntent);
    }

    /**
     * Runs the three stages in order. Any exception from any stage, including the 401 rethrown by
     * the upload, is logged here and ends the run, leaving the remaining entries for the next
     * call.
     */
    static void processPendingForumQueue(Context context, String token) {
        try {
            boolean wasTopicUploaded = uploadPendingForums(token);
            refreshForumTopics(context, token);

            // Entries that are posted (1) but not new topics (2)
            final String queueCondition = String.format(Locale.US, "(flags & %d)=%d",
                    Integer.valueOf(3),
                    Integer.valueOf(1));

            // Counting first skips the join query when no uploaded replies are waiting.
            int pendingForumChanges = new Select()
                    .from(DBOutboxForum.class)
                    .where(queueCondition)
                    .count();

            if (pendingForumChanges > 0) {
                // Outbox posts, oldest first
                List<DBForumPost> outboxPosts = new Select()
                        .from(DBForumPost.class)
                        .innerJoin(DBOutboxForum.class).on("ForumPost._id=OutboxForum.post")
                        .where("(OutboxForum.flags & ?)=1", Integer.valueOf(3))
                        .orderBy("posted asc")
                        .execute();

                for (DBForumPost outboxPost : outboxPosts) {
                    // Counts the standard posts of the topic that are older than the outbox post
                    int currentStandardPosts = new Select()
                            .from(DBForumPostStream.class)
                            .innerJoin(DBForumPost.class).on("ForumPost._id=ForumPostStream.forumPost")
                            .where("ForumPostStream.forumTopic=?", outboxPost.topic.getId())
                            .and("ForumPostStream.postType=?", DBForumPostStream.TYPE.standard.name())
                            .and("ForumPostStream.forumPost!=?", outboxPost.getId())
                            .and("ForumPost.posted<?", outboxPost.posted)
                            .count();

                    // Posts are fetched in pages of 25
                    if (currentStandardPosts < 25) {
                        // Worked examples: with 10 older posts the count becomes 11, and 11/25
                        // requests page 0. With 60 older posts the count stays 60, and 60/25
                        // requests page 2.
                        currentStandardPosts++;
                    }
                    int currentPage = currentStandardPosts / 25;

                    // The same request date is passed for every page fetched for this reply.
                    Date lastFetchedRequestMade = new Date();
                    Environment environment = Application.getEnvironment();
                    Uri imageServer = environment.serverSettings.getUrls().getMedia();

                    boolean forumPostsRetrieved = true;
                    // Pages are fetched forward until a page comes back empty or the reply's own
                    // server id appears. Replies that come before it on that page are still
                    // stored.
                    while (forumPostsRetrieved) {
                        ForumTopicPosts forumTopics = ForumApi.getForumPosts(environment, token, outboxPost.topic.cyvitiaTopicId, lastFetchedRequestMade, currentPage);

                        if (forumTopics.forumReplies.length == 0) {
                            break;
                        }

                        try {
                            ActiveAndroid.beginTransaction();
                            for (ForumPost post : forumTopics.forumReplies) {
                                // Stop once the outbox post itself is reached
                                forumPostsRetrieved = !outboxPost.cyvitiaPostId.equals(post.postId);

                                if (!forumPostsRetrieved) {
                                    break;
                                }

                                // A post that is already stored keeps its row and only gets a
                                // stream row if it has none for this topic. A new post is built
                                // from the JSON and attached to the reply's topic.
                                DBForumPost dbForumPost = DBForumPost.loadByCyvitiaId(post.postId);
                                DBForumPostStream forumTopicStream = null;

                                if (dbForumPost == null) {
                                    dbForumPost = new DBForumPost();
                                    dbForumPost.cyvitiaPostId = post.postId;
                                    dbForumPost.topic = outboxPost.topic;
                                    DataTypeUtils.populateFromJsonForumPost(dbForumPost, post, imageServer);
                                    dbForumPost.Save();
                                } else {
                                    forumTopicStream = new Select()
                                            .from(DBForumPostStream.class)
                                            .where("forumTopic=?", outboxPost.topic.getId())
                                            .and("forumPost=?", dbForumPost.getId())
                                            .executeSingle();
                                }

                                if (forumTopicStream == null) {
                                    forumTopicStream = new DBForumPostStream();
                                    forumTopicStream.forumTopic = outboxPost.topic;
                                    forumTopicStream.forumPost = dbForumPost;
                                    forumTopicStream.postType = DBForumPostStream.TYPE.standard;
                                    forumTopicStream.Save();
                                }
                            }

                            // Each page commits in its own transaction, so posts from pages
                            // fetched before a failure remain stored.
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                        }

                        // Once the reply has been found, forumPostsRetrieved is false and the
                        // while loop ends after this increment.
                        currentPage++;
                    }

                    // Switches the reply's own stream row from outbox to standard now that the
                    // posts before it are stored.
                    new Update(DBForumPostStream.class)
                            .set("postType=?", DBForumPostStream.TYPE.standard.name())
                            .where("forumPost=?", outboxPost.getId())
                            .execute();

                    // The outbox entry is deleted only at this point. If any call above throws,
                    // the entry remains and the whole resync is repeated on the next run.
                    new Delete()
                            .from(DBOutboxForum.class)
                            .where("post=?", outboxPost.getId())
                            .execute();

                    DBForumTopic dbForumTopic = outboxPost.topic;
                    // The counters come from a separate meta request and are written with a direct
                    // update on the topic row, not through a model Save.
                    ForumTopicMeta forumTopicMeta = ForumApi.getForumTopicMeta(Application.getEnvironment(), token, dbForumTopic.cyvitiaTopicId);
                    new Update(DBForumTopic.class)
                            .set("numLikes=?, numShares=?, numReplies=?", Integer.valueOf(forumTopicMeta.numLikes),
                                    Integer.valueOf(forumTopicMeta.numShares), Integer.valueOf(forumTopicMeta.numReplies))
                            .where("_id=?", dbForumTopic.getId())
                            .execute();

                    sendTopicSelectedBroadcast(context, outboxPost.topic.cyvitiaTopicId);
                }
            }

            // True whenever the upload queue was non-empty, whether or not the uploads succeeded.
            if (wasTopicUploaded) {
                CyvitiaService.broadcastOutboxChanged(context);
            }
        } catch (Exception e) {
            CrashReporter.logError(logTag, "Failed to process pending forum topics queue.", e);
        }
    }
}
