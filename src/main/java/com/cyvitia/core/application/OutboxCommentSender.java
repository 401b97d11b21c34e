/*
 * Keeps a local outbox of post and news comments and pushes it to the server. queueComment stores
 * a new comment under a temporary id, together with an outbox row, in one transaction, then asks
 * CyvitiaService to send the pending queue. processOutbox later loads every outbox row and runs
 * two passes over that list: sendOutboxComments posts unsent comments and backfills other comments
 * created before them, then refreshOutboxTargets refetches the metadata of each commented post or
 * news item and deletes the row. Bits in each row's flags record finished steps, so a pass that
 * stops early resumes without posting twice.
 */
package com.cyvitia.core.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.main.comment.CommentRepository;
import com.cyvitia.core.activity.main.news.NewsApi;
import com.cyvitia.core.analytics.Analytics;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.OutboxCommentParcel;
import com.cyvitia.core.datatype.dbmodel.DBCommentBase;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBNewsComment;
import com.cyvitia.core.datatype.dbmodel.DBOutboxComment;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBPostComment;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.Meta;
import com.cyvitia.core.datatype.jsonmodel.NewsComment;
import com.cyvitia.core.datatype.jsonmodel.PostComment;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.NetUtils;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;

/**
 * Both passes handle errors the same way. A 500 or 400 reply drops the comment and its outbox row.
 * A 401 reply, or a failure whose root cause is an IOException, stops the pass. Any other failure
 * only skips that row.
 */
public class OutboxCommentSender {
    private final static String TAG = OutboxCommentSender.class.getName();

    /**
     * Stores server comments on the new comment's post that the device does not hold yet. The
     * anchor is the newest other locally stored post comment created no later than the new one;
     * with no anchor, nothing is fetched. Pages are requested from page 0 using the new comment's
     * creation time. All pages stay in memory until fetching ends and are then written in one
     * transaction.
     */
    private static void fetchMissingPostComments(Environment environment, String accessToken, DBPostComment newComment) {
        DBPostComment theComment = new Select()
                .from(DBPostComment.class)
                .where("created <= ?", newComment.created)
                .and("_id != ?", newComment.getId())
                .orderBy("created desc")
                .executeSingle();

        if (theComment != null) {
            boolean keepFetching = true;
            int pageNumber = 0;
            int batchCount = 0;

            LinkedList<List<PostComment>> uncommittedComments = new LinkedList<>();

            // The loop stops on a short page, or on a full page that contains the anchor's server
            // id; a full page without that id requests the next page. Example: replies of 15, 15
            // and 4 comments without the anchor use page numbers 0, 1 and 2. An empty first reply
            // ends the loop with nothing queued.
            while (keepFetching) {
                List<PostComment> jsonComments = CommentRepository.fetchComments(environment,
                        accessToken, newComment.post.cyvitiaPostId, newComment.created, pageNumber++);

                if (jsonComments.size() > 0) {
                    uncommittedComments.add(jsonComments);
                }

                // If we retrieved a partial set of items, it means we retrieved all items
                // Or if we have retrieved a full page but also retrieved the matching comment,
                // it means we have retrieved all the needed items.
                if (jsonComments.size() >= 15) {
                    for (PostComment fetchedComment : jsonComments) {
                        if (fetchedComment.commentId.equals(theComment.cyvitiaCommentId)) {
                            keepFetching = false;
                            break;
                        }
                    }
                } else {
                    keepFetching = false;
                }
            }

            if (uncommittedComments.size() > 0) {
                try {
                    // Every insert shares one transaction, so an exception rolls back all comments
                    // from this fetch, because endTransaction runs without
                    // setTransactionSuccessful.
                    ActiveAndroid.beginTransaction();

                    for (List<PostComment> jsonComments : uncommittedComments) {
                        for (PostComment jsonComment : jsonComments) {
                            // A comment already stored under the same server id is skipped, so one
                            // repeated across pages or fetched on an earlier run is not stored
                            // twice.
                            if (DBPostComment.loadByCyvitiaId(jsonComment.commentId) == null) {
                                DBPostComment newDBComment = new DBPostComment();

                                DataTypeUtils.populateFromJsonCommentBase(environment, newDBComment, jsonComment);
                                newDBComment.post = newComment.post;
                                newDBComment.Save();
                                // commitBatchIfFull receives the running count, and its return
                                // value replaces that count, so the counter carries across every
                                // saved comment.
                                batchCount = AppHelper.commitBatchIfFull(batchCount);
                            }
                        }
                    }

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    uncommittedComments.clear();
                    ActiveAndroid.endTransaction();
                }
            }
        }
    }

    /**
     * Second pass: for every outbox row, refetches and stores the meta of the post or news item
     * the comment belongs to, then deletes the row. The caller supplies both id sets and reads
     * them afterwards. An id already in a set is skipped, so several comments on one post cost
     * only one meta request. Returns false when a 401 or a network failure stopped the pass, and
     * true otherwise.
     */
    private static boolean refreshOutboxTargets(Environment environment, String accessToken,
                                                List<DBOutboxComment> outboxComments,
                                                Set<String> processedDBPostIds,
                                                Set<String> processedDBNewsIds) {
        for (DBOutboxComment outboxComment : outboxComments) {
            boolean canContinue = true;

            try {
                switch (outboxComment.type) {
                    case Post: {
                        // When the local comment is gone, no meta is fetched, but the row is still
                        // deleted below.
                        DBPostComment dbComment = Model.load(DBPostComment.class, outboxComment.tableId);

                        if (dbComment != null && !processedDBPostIds.contains(dbComment.post.cyvitiaPostId)) {
                            DBPost dbPost = dbComment.post;
                            Meta postMeta = CommentRepository.fetchPostMeta(environment,
                                    accessToken, dbPost.event.cyvitiaEventId, dbPost.cyvitiaPostId);

                            CommentRepository.updatePostMeta(dbPost.cyvitiaPostId, postMeta);
                            // The id is recorded only after a successful update, so a failed fetch
                            // leaves it open for a later row on the same post.
                            processedDBPostIds.add(dbComment.post.cyvitiaPostId);
                        }
                        break;
                    }

                    case News: {
                        DBNewsComment dbComment = Model.load(DBNewsComment.class, outboxComment.tableId);

                        if (dbComment != null && !processedDBNewsIds.contains(dbComment.news.cyvitiaNewsId)) {
                            DBNews dbNews = dbComment.news;
                            Meta newsMeta = NewsApi.fetchMeta(environment,
                                    accessToken, dbNews.cyvitiaNewsId);

                            NewsApi.updateNewsMeta(dbNews.cyvitiaNewsId, newsMeta);
                            processedDBNewsIds.add(dbComment.news.cyvitiaNewsId);
                        }
                        break;
                    }
                }

                // Reached only if nothing above threw. On an exception the row stays for the next
                // processOutbox run, unless the 500/400 branch removes it.
                outboxComment.delete();
            } catch (HttpStatusCodeException hsce) {
                CrashReporter.logError(TAG, "Server failed to process pending post", hsce);

                if (HttpStatus.INTERNAL_SERVER_ERROR.equals(hsce.getStatusCode()) ||
                        HttpStatus.BAD_REQUEST.equals(hsce.getStatusCode())) {
                    // deleteFailedComment also removes the outbox row, because the throw skipped
                    // the delete above.
                    deleteFailedComment(outboxComment);
                } else if (HttpStatus.UNAUTHORIZED.equals(hsce.getStatusCode())) {
                    canContinue = false;
                }
            } catch (RestClientException rce) {
                CrashReporter.logError(TAG, "Failed to process a pending post.", rce);
                if (rce.getRootCause() instanceof IOException) {
                    Crashlytics.log(Log.ERROR, TAG, "Aborting queue processing due to a network issue.");
                    canContinue = false;
                }
            } catch (Exception ex) {
                CrashReporter.logError(TAG, "Failed to process a pending post with ID: " + outboxComment.getId(), ex);
            }

            // Returning early leaves the remaining rows for a later run.
            if (!canContinue) {
                return false;
            }
        }

        return true;
    }

    /**
     * Deletes the local comment the row points to and the row itself in one transaction, so if a
     * delete throws, neither is removed without the other.
     */
    private static void deleteFailedComment(DBOutboxComment outboxComment) {
        try {
            ActiveAndroid.beginTransaction();

            switch (outboxComment.type) {
                case News: {
                    Model.delete(DBNewsComment.class, outboxComment.tableId);
                    break;
                }

                case Post: {
                    Model.delete(DBPostComment.class, outboxComment.tableId);
                    break;
                }
            }

            outboxComment.delete();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * First pass: for each row, posts the comment if bit 4 is clear, then backfills earlier
     * comments if bit 8 is clear. Each bit is saved as soon as its step succeeds. If the backfill
     * then throws, the next run goes straight to the backfill and does not post the comment a
     * second time. Returns false when a 401 or a network failure stopped the pass.
     */
    private static boolean sendOutboxComments(Environment environment, String accessToken,
                                              List<DBOutboxComment> outboxComments) {
        for (DBOutboxComment outboxComment : outboxComments) {
            boolean canContinue = true;

            try {
                switch (outboxComment.type) {
                    case Post: {
                        // Stays null when the send step is skipped, in which case the backfill
                        // step loads the comment itself.
                        DBPostComment dbComment = null;
                        PostComment serverComment;

                        // Flag 4 marks a comment that has already been sent to the server.
                        if ((outboxComment.flags & 4) == 0) {
                            dbComment = Model.load(DBPostComment.class, outboxComment.tableId);

                            if (dbComment != null) {
                                serverComment = CommentRepository.postComment(environment,
                                        accessToken,
                                        dbComment.post.event.cyvitiaEventId,
                                        dbComment.post.cyvitiaPostId,
                                        dbComment.created,
                                        dbComment.text);

                                // Replacing the temporary out_ id with the server id lets the
                                // backfill recognise this comment if the server returns it, and
                                // skip storing it twice.
                                dbComment.cyvitiaCommentId = serverComment.commentId;
                                // A new row starts at flags 2. After this step it becomes 2 | 4 =
                                // 6, and after the backfill 6 | 8 = 14.
                                outboxComment.flags |= 4;

                                dbComment.Save();
                                outboxComment.Save();

                                Analytics.logNewComment(serverComment.commentId);
                            }
                        }

                        // Flag 8 marks that the comments missed before this one have been fetched.
                        if ((outboxComment.flags & 8) == 0) {
                            if (dbComment == null) {
                                dbComment = Model.load(DBPostComment.class, outboxComment.tableId);
                            }

                            if (dbComment != null) {
                                fetchMissingPostComments(environment, accessToken, dbComment);
                            }

                            // Bit 8 is set even when the local comment is missing, so such a row
                            // is not retried.
                            outboxComment.flags |= 8;
                            outboxComment.Save();
                        }
                        break;
                    }

                    // The News case repeats the Post case inline, including the backfill that
                    // fetchMissingPostComments performs for posts: the same anchor query, the same
                    // 15-item page rule and a single transaction.
                    case News: {
                        DBNewsComment dbComment = null;
                        NewsComment serverComment;

                        if ((outboxComment.flags & 4) == 0) {
                            dbComment = Model.load(DBNewsComment.class, outboxComment.tableId);

                            if (dbComment != null) {
                                serverComment = NewsApi.postComment(environment, accessToken,
                                        dbComment.news.cyvitiaNewsId, dbComment.created, dbComment.text);

                                dbComment.cyvitiaCommentId = serverComment.commentId;
                                outboxComment.flags |= 4;

                                dbComment.Save();
                                outboxComment.Save();

                                Analytics.logNewComment(serverComment.commentId);
                            }
                        }

                        if ((outboxComment.flags & 8) == 0) {
                            if (dbComment == null) {
                                dbComment = Model.load(DBNewsComment.class, outboxComment.tableId);
                            }

                            if (dbComment != null) {
                                // The anchor is the newest other stored news comment created no
                                // later than this one; without an anchor, nothing is fetched.
                                DBNewsComment theComment = new Select()
                                        .from(DBNewsComment.class)
                                        .where("created <= ?", dbComment.created)
                                        .and("_id != ?", dbComment.getId())
                                        .orderBy("created desc")
                                        .executeSingle();

                                if (theComment != null) {
                                    boolean keepFetching = true;
                                    int pageNumber = 0;
                                    int batchCount = 0;
                                    LinkedList<List<NewsComment>> uncommittedComments = new LinkedList<>();

                                    while (keepFetching) {
                                        List<NewsComment> jsonComments = NewsApi.fetchComments(environment,
                                                accessToken, dbComment.news.cyvitiaNewsId, dbComment.created, pageNumber++);

                                        if (jsonComments.size() > 0) {
                                            uncommittedComments.add(jsonComments);
                                        }

                                        // If we retrieved a partial set of items, it means we retrieved all items
                                        // Or if we have retrieved a full page but also retrieved the matching comment,
                                        // it means we have retrieved all the needed items.
                                        if (jsonComments.size() >= 15) {
                                            for (NewsComment fetchedComment : jsonComments) {
                                                if (fetchedComment.commentId.equals(theComment.cyvitiaCommentId)) {
                                                    keepFetching = false;
                                                    break;
                                                }
                                            }
                                        } else {
                                            keepFetching = false;
                                        }
                                    }

                                    if (uncommittedComments.size() > 0) {
                                        try {
                                            ActiveAndroid.beginTransaction();

                                            for (List<NewsComment> jsonComments : uncommittedComments) {
                                                for (NewsComment jsonComment : jsonComments) {
                                                    if (DBNewsComment.loadByCyvitiaId(jsonComment.commentId) == null) {
                                                        DBNewsComment newDBComment = new DBNewsComment();

                                                        DataTypeUtils.populateFromJsonCommentBase(environment, newDBComment, jsonComment);
                                                        newDBComment.news = dbComment.news;
                                                        newDBComment.Save();
                                                        batchCount = AppHelper.commitBatchIfFull(batchCount);
                                                    }
                                                }
                                            }

                                            ActiveAndroid.setTransactionSuccessful();
                                        } finally {
                                            ActiveAndroid.endTransaction();
                                            uncommittedComments.clear();
                                        }
                                    }
                                }
                            }

                            outboxComment.flags |= 8;
                            outboxComment.Save();
                        }
                        break;
                    }
                }
            } catch (HttpStatusCodeException hsce) {
                CrashReporter.logError(TAG, "Server failed to process pending post", hsce);

                if (HttpStatus.INTERNAL_SERVER_ERROR.equals(hsce.getStatusCode()) ||
                        HttpStatus.BAD_REQUEST.equals(hsce.getStatusCode())) {
                    deleteFailedComment(outboxComment);
                } else if (HttpStatus.UNAUTHORIZED.equals(hsce.getStatusCode())) {
                    canContinue = false;
                }
            } catch (RestClientException rce) {
                CrashReporter.logError(TAG, "Failed to process a pending post.", rce);
                if (rce.getRootCause() instanceof IOException) {
                    Crashlytics.log(Log.ERROR, TAG, "Aborting queue processing due to a network issue.");
                    canContinue = false;
                }
            } catch (Exception ex) {
                CrashReporter.logError(TAG, "Failed to process a pending post with ID: " + outboxComment.getId(), ex);
            }

            if (!canContinue) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs through the outbox once with the given token. The refresh pass runs only if the send
     * pass was not stopped. After refreshing, one broadcast goes out for each distinct post id and
     * each distinct news id, then a single outbox-changed broadcast if any target was refreshed.
     */
    static void processOutbox(Context context, String accessToken) {
        Environment environment = Application.getEnvironment();

        List<DBOutboxComment> outboxComments = new Select()
                .from(DBOutboxComment.class)
                .execute();

        // A null or empty result means nothing is pending, so no broadcast is sent.
        if (outboxComments != null && outboxComments.size() != 0) {
            boolean keepProcessing = sendOutboxComments(environment, accessToken, outboxComments);

            // Now refresh the metadata of the commented posts and news.
            if (keepProcessing) {
                Set<String> processedDBPostIds = new LinkedHashSet<>(10);
                Set<String> processedDBNewsIds = new LinkedHashSet<>(10);

                refreshOutboxTargets(environment,
                        accessToken, outboxComments, processedDBPostIds, processedDBNewsIds);

                // Computed before the sets are cleared below. It is false when no target was
                // refreshed, for example when every row's comment was missing.
                boolean shouldNotifyOnCompleted =
                        processedDBPostIds.size() > 0 || processedDBNewsIds.size() > 0;

                for (String dbPostId : processedDBPostIds) {
                    broadcastPostUpdate(context, dbPostId);
                }
                processedDBPostIds.clear();

                for (String dbNewsId : processedDBNewsIds) {
                    {
                        // News updates use their own action but the same post_id extra key, which
                        // carries the news server id.
                        Intent intent = new Intent(CyvitiaService.ACTION_EVENT_NEWS_POST_COMMENTS_STREAM_MODIFIED);
                        // setPackage limits delivery to receivers in this app's package.
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("post_id", dbNewsId);
                        context.sendBroadcast(intent);
                    }
                }
                processedDBNewsIds.clear();

                if (shouldNotifyOnCompleted) {
                    CyvitiaService.broadcastOutboxChanged(context);
                }
            }

            outboxComments.clear();
        }
    }

    /**
     * Sends the post-comments-changed broadcast, limited to this app's package. processOutbox
     * passes the post's server id as post_id.
     */
    public static void broadcastPostUpdate(Context context, String dbPostId) {
        Intent intent = new Intent(CyvitiaService.ACTION_EVENT_POST_COMMENTS_STREAM_MODIFIED);
        intent.setPackage(context.getPackageName());
        intent.putExtra("post_id", dbPostId);
        context.sendBroadcast(intent);
    }

    /**
     * Handles a queue-comment intent: saves the comment locally under a temporary id with an
     * outbox row, broadcasts the outbox change and asks CyvitiaService to send the queue. The
     * optional receiver gets RESULT_OK, or, on any exception, RESULT_CANCELED with the exception
     * under "exception". No exception reaches the caller.
     */
    static void queueComment(Context context, Intent intent) {
        ResultReceiver resultListener = CyvitiaService.getResultReceiver(intent, "action_listener");

        try {
            String cyvitiaUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
            DBUser dbUser = DBUser.loadByCyvitiaId(cyvitiaUserId);

            // When no user is stored for the saved id, this is reported as a 401 invalid-token
            // error through the catch below.
            if (dbUser == null) {
                throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED,
                        NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
            }

            OutboxCommentParcel comment = intent.getParcelableExtra("comment");
            Date now = new Date();
            DBCommentBase dbComment;
            DBOutboxComment.TYPE outboxType;

            switch (comment.commentType) {
                case News: {
                    outboxType = DBOutboxComment.TYPE.News;
                    DBNewsComment newComment = new DBNewsComment();

                    newComment.news = DBNews.loadByCyvitiaId(comment.commentableCyvitiaId);
                    dbComment = newComment;
                    break;
                }
                case Post: {
                    outboxType = DBOutboxComment.TYPE.Post;
                    DBPostComment newComment = new DBPostComment();

                    newComment.post = DBPost.loadByCyvitiaId(comment.commentableCyvitiaId);
                    dbComment = newComment;
                    break;
                }
                // Any other comment type is rejected before anything is saved.
                default:
                    throw new IllegalArgumentException("Comment type is invalid");
            }

            dbComment.user = dbUser;
            dbComment.text = comment.message;
            dbComment.created = now;
            // This temporary id lasts until sendOutboxComments swaps in the server id. For
            // example, a time of 1000 ms gives out_1000.
            dbComment.cyvitiaCommentId = "out_" + String.valueOf(now.getTime());

            try {
                ActiveAndroid.beginTransaction();
                // The comment is saved first because the outbox row stores its generated row id in
                // tableId.
                dbComment.Save();

                DBOutboxComment dbOutboxComment = new DBOutboxComment();

                dbOutboxComment.type = outboxType;
                // Flags start at 2, so bits 4 and 8 are clear and both the send and backfill steps
                // will run.
                dbOutboxComment.flags = 2;
                dbOutboxComment.tableId = dbComment.getId();
                dbOutboxComment.Save();

                ActiveAndroid.setTransactionSuccessful();
                CyvitiaService.broadcastOutboxChanged(context);
            } finally {
                ActiveAndroid.endTransaction();
            }

            // Queuing only writes to the database; this request asks CyvitiaService to work
            // through the pending queue.
            Intent send = new Intent(context, CyvitiaService.class);
            send.setAction(CyvitiaService.ACTION_SEND_PENDING_QUEUE);
            context.startService(send);

            if (resultListener != null) {
                resultListener.send(Activity.RESULT_OK, CyvitiaService.createResultBundle(intent));
            }
        } catch (Exception ex) {
            CrashReporter.logError(TAG, "Failed to queue the post comment", ex);

            if (resultListener != null) {
                Bundle errorBundle = CyvitiaService.createResultBundle(intent);
                errorBundle.putSerializable("exception", ex);
                resultListener.send(Activity.RESULT_CANCELED, errorBundle);
            }
        }
    }
}
