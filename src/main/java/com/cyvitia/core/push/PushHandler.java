/*
 * Handles push notifications on the device. It manages the Parse channel subscriptions for the
 * signed-in user. When a chat message arrives, it pulls that chat and its newest messages into the
 * local ActiveAndroid database. When content is unpublished, it deletes the cached forum topics,
 * forum posts, event posts or comments. Network and database work runs inside LoggingAsyncTask
 * instances, and each set of database writes is wrapped in a transaction. Intents are broadcast to
 * the app's own package only after that transaction has ended, so receivers see the committed
 * state. openNotification starts the main or start activity with the push payload attached.
 */
package com.cyvitia.core.push;

import com.cyvitia.core.activity.ActivityFactory$CLASS_TAG;
import com.cyvitia.core.datatype.jsonmodel.PushData$Base;
import com.cyvitia.core.datatype.jsonmodel.PushData$Message;
import com.cyvitia.core.datatype.jsonmodel.PushData$UnpublishForumPost;
import com.cyvitia.core.datatype.jsonmodel.PushData$UnpublishForumTopic;
import com.cyvitia.core.datatype.jsonmodel.PushData$UnpublishPost;
import com.cyvitia.core.datatype.jsonmodel.PushData$UnpublishPostComment;
import com.cyvitia.core.datatype.jsonmodel.PushData$UpdateBase;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Update;
import com.crashlytics.android.Crashlytics;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.ActivityFactory;
import com.cyvitia.core.activity.main.messages.ChatConverter;
import com.cyvitia.core.activity.main.profile.ProfileSync;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.api.ChatApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.ForumOutboxManager;
import com.cyvitia.core.application.OutboxCommentSender;
import com.cyvitia.core.application.OutboxHelper;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.datatype.dbmodel.DBChat;
import com.cyvitia.core.datatype.dbmodel.DBChatStream;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBEventStream;
import com.cyvitia.core.datatype.dbmodel.DBEventStreamBase;
import com.cyvitia.core.datatype.dbmodel.DBEventStreamFollowees;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBMessage;
import com.cyvitia.core.datatype.dbmodel.DBMessageStream;
import com.cyvitia.core.datatype.dbmodel.DBOfficialEventStream;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBPostComment;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.DB_STREAM_ENTRY_TYPE;
import com.cyvitia.core.datatype.jsonmodel.Chat;
import com.cyvitia.core.datatype.jsonmodel.Message;
import com.cyvitia.core.datatype.jsonmodel.PushData;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;

import java.util.LinkedList;
import java.util.List;

/**
 * Only static helpers; the class keeps no state of its own, so every method depends only on its
 * arguments, the database and the stored preferences.
 */
public class PushHandler {
    /**
     * The full class name, used as the tag for both CrashReporter and Crashlytics log lines.
     */
    static final String logTag = PushHandler.class.getName();

    /**
     * Reads the channel list stored on the current installation and unsubscribes from each channel
     * in the background. Nothing happens when there is no installation or no list. A failure on
     * one channel is only logged and does not stop the others.
     */
    public static void unsubscribeAllChannels() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        if (installation != null) {
            List<String> channels = installation.getList("channels");
            if (channels != null) {
                for (final String channel : channels) {
                    // Each callback captures its own final channel, so a failure log names the
                    // exact channel that failed.
                    ParsePush.unsubscribeInBackground(channel, new SaveCallback() {
                        @Override
						public final void done(ParseException e) {
                            if (e != null) {
								CrashReporter.logError(logTag, "Failed to un-subscribe to channel: " + channel, e);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Subscribes only when the installation has no channels at all. If any channel remains, for
     * example from a previous user, the call changes nothing. A null or empty userId also does
     * nothing.
     */
    public static void subscribeUserChannels(String userId) {

        if (!TextUtils.isEmpty(userId)) {
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            List<String> channels = installation.getList("channels");

            if (channels == null || channels.size() == 0) {
                LinkedList<String> subscribeChannels = new LinkedList<>();
                // For userId "42" this yields the channel "u_42".
                subscribeChannels.add("u_" + userId);
                subscribeChannels.add("");
                for (final String channel : subscribeChannels) {
                    ParsePush.subscribeInBackground(channel, new SaveCallback() {
                        @Override
						public final void done(ParseException e) {
                            if (e != null) {
								CrashReporter.logError(logTag, "Failed to subscribe to channel: " + channel, e);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Looks the user up in the local database first and calls the server through ProfileSync only
     * on a miss. It returns whatever that fetch returns.
     */
    static DBUser loadOrCreateUser(Environment environment, String token, String cyvitiaUserId) {
        DBUser user = DBUser.loadByCyvitiaId(cyvitiaUserId);

        if (user == null) {
			user = ProfileSync.fetchUser(environment, token, cyvitiaUserId);
        }

        return user;
    }

    /**
     * Sends the push through execute() arguments so the background run reads the context and chat
     * id from args rather than from the captured parameters.
     */
    static void syncChatMessages(Context context, final PushData$Message push) {
        (new LoggingAsyncTask() {
            @Override
            protected final Object run(Object... args) {
                // Index order must match the later execute(context, push) call.
                Context context = (Context) args[0];
                String chat_id = ((PushData$Message) args[1]).chatId;

                Environment environment = Application.getEnvironment();
                String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
                Uri mediaUrl = environment.serverSettings.getUrls().getMedia();
                List<Message> messages;

                // Missing environment, token or chat id aborts the task by throwing before any
                // network or database work.
                if (environment == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(chat_id)) {
                    throw new IllegalArgumentException("Environment, chat id or token values are invalid");
                }

                // The server copy of the chat is fetched first because it is needed both to build
                // a new local chat and to refresh an existing one.
                Chat chat = environment.restTemplate.getForObject(
						environment.getApiUri("chats/{chatid}?token={TOKEN}").toString(),
                        Chat.class,
                        chat_id,
                        token);

                DBChat dbChat = DBChat.loadByCyvitiaId(chat_id);
                int numAdded = 0;

                // A chat not yet stored locally is built by ChatConverter and gets a standard
                // DBChatStream entry. A known chat only has its last summary, last posted time and
                // last user refreshed.
                boolean newChat = dbChat == null;
                if (newChat) {
                    dbChat = ChatConverter.createDbChat(chat, mediaUrl);
                    DBChatStream dbChatStream = new DBChatStream();
                    dbChatStream.chat = dbChat;
                    dbChatStream.chatType = DBChatStream.TYPE.standard;
                    dbChatStream.Save();
                } else {
                    dbChat.lastSummary = chat.lastSummary;
                    dbChat.lastPosted = chat.lastPosted;
                    dbChat.lastUser = loadOrCreateUser(environment, token, chat.lastUserId);
                    dbChat.Save();
                }

                // Asks for at most 25 messages of this chat.
                int MESSAGE_COUNT = 25;
                messages = ChatApi.getChatMessages(environment, token, dbChat, MESSAGE_COUNT, true);

                // All message inserts share one transaction. endTransaction in finally always
                // closes it, and without setTransactionSuccessful the writes are not committed.
                try {
                    ActiveAndroid.beginTransaction();

                    int batchCount = 0;
                    for (Message message : messages) {
                        // Messages are matched by their server id, so a repeated push or
                        // overlapping fetch does not insert duplicates; only new rows count toward
                        // numAdded.
                        DBMessage dbMessage = DBMessage.loadByCyvitiaId(message.messageId);
                        if (dbMessage == null) {
                            dbMessage = ChatConverter.createDbMessage(dbChat, mediaUrl, message);
                            dbMessage.Save();
                            DBMessageStream dbMessageStream = new DBMessageStream();
                            dbMessageStream.message = dbMessage;
                            dbMessageStream.messageType = DBMessageStream.TYPE.standard;
                            dbMessageStream.Save();

                            numAdded++;
                            // The batch counter is replaced by the value commitBatchIfFull returns
                            // after each insert.
                            batchCount = AppHelper.commitBatchIfFull(batchCount);
                        }
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }

                // notify UI layer of status
                if (numAdded != 0) {
                    Intent intent = new Intent();
                    intent.setAction(CyvitiaService.ACTION_MESSAGE_STREAM_MODIFIED);
                    // Restricting the intent to this package keeps the broadcast inside the app's
                    // own receivers.
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("result_chat_id", dbChat.cyvitiaChatId);
                    context.sendBroadcast(intent);
                }

                // Sent in every case, because the chat row was either created or refreshed above.
                Intent intent = new Intent();
                intent.setAction(CyvitiaService.ACTION_CHAT_STREAM_MODIFIED);
                intent.setPackage(context.getPackageName());
                intent.putExtra("result_chat_id", dbChat.cyvitiaChatId);
                context.sendBroadcast(intent);
                return null;
            }
        }).execute(context, push);
    }

    /**
     * Dispatches an unpublish push on a background thread according to its action. Each case casts
     * the update to the matching subtype, so the action value must agree with the runtime class of
     * the push object, or the cast throws.
     */
    static void handleUpdatePush(final Context context, final PushData$UpdateBase update) {
        (new LoggingAsyncTask() {
            @Override
            protected final Object run(Object... args) {
                Context context = (Context) args[0];
                PushData$UpdateBase update = (PushData$UpdateBase) args[1];

                switch (update.action) {
                    case unpublish_forum_post:
                        PushData$UnpublishForumPost forumPostPush = (PushData$UnpublishForumPost) update;
						Crashlytics.log(4, logTag, "Push to delete forum post id: " + forumPostPush.forumPostId);

                        deleteForumPost(context, forumPostPush);
                        break;

                    case unpublish_forum_topic:
                        PushData$UnpublishForumTopic forumTopicPush = (PushData$UnpublishForumTopic) update;
						Crashlytics.log(4, logTag, "Push to delete forum topic id: " + forumTopicPush.topicId);

                        deleteForumTopic(context, forumTopicPush);
                        break;

                    case unpublish_post_comment:
                        PushData$UnpublishPostComment postCommnetPush = (PushData$UnpublishPostComment) update;
						Crashlytics.log(4, logTag, "Push to delete event post commnet id: " + postCommnetPush.commentId);

                        deletePostComment(context, postCommnetPush);
                        break;

                    case unpublish_post:
                        PushData$UnpublishPost postPush = (PushData$UnpublishPost) update;
						Crashlytics.log(4, logTag, "Push to delete event post id: " + postPush.postId);

                        deletePost(context, postPush);
                        break;

                    // Any other action deletes nothing and is only logged.
                    default:
						Crashlytics.log(6, logTag, "Unsupported action type:" + update.action.name());
                }

                return null;
            }
        }).execute(context, update);
    }

    /**
     * If the topic is not in the local database, nothing is deleted and no broadcast is sent.
     */
    static void deleteForumTopic(Context context, PushData$UnpublishForumTopic push) {

        DBForumTopic topic = DBForumTopic.loadByCyvitiaId(push.topicId);
        if (topic != null) {
            try {
                ActiveAndroid.beginTransaction();
                topic.delete();
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            // Both broadcasts go out after the transaction closes, so listeners that reload find
            // the topic already gone.
            ForumOutboxManager.sendTopicSelectedBroadcast(context, push.topicId);
            ForumOutboxManager.sendForumChangedBroadcast(context);
        }
    }

    /**
     * If the unpublished post is the topic's first post, the whole topic is deleted and a
     * forum-changed broadcast follows. Otherwise only that post row is removed and the topic's
     * reply count drops by one. The topic-selected broadcast is sent whenever the topic exists
     * locally.
     */
    static void deleteForumPost(Context context, PushData$UnpublishForumPost push) {
        boolean forumChanged = false;
        boolean deleteTopic;

        DBForumTopic topic = DBForumTopic.loadByCyvitiaId(push.topicId);
        if (topic != null) {
            // The comparison uses server ids, since push.forumPostId comes from the push payload.
            deleteTopic = topic.firstPostId.equals(push.forumPostId);
            try {
                ActiveAndroid.beginTransaction();

                if (deleteTopic) {
                    topic.delete();
                    forumChanged = true;
                } else {
                    new Delete().from(DBForumPost.class)
                            .where("cyvitiaPostId=?", push.forumPostId)
                            .execute();

                    // The guard reads the loaded object while the decrement runs in SQL, which
                    // keeps the count from going below zero. For example, numReplies 3 becomes 2,
                    // and 0 stays 0.
                    if (topic.numReplies > 0) {
                        new Update(DBForumTopic.class)
                                .set("numReplies=numReplies-1")
                                .where("_id=?", topic.getId())
                                .execute();
                    }
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            ForumOutboxManager.sendTopicSelectedBroadcast(context, push.topicId);
            if (forumChanged) {
                ForumOutboxManager.sendForumChangedBroadcast(context);
            }
        }
    }

    /**
     * Removes an event post together with everything pointing at it, all in one transaction. The
     * event's comment counter drops by one, the post's rows in the three event stream tables are
     * deleted, and then the post itself is deleted.
     */
    static void deletePost(Context context, PushData$UnpublishPost push) {

        DBPost post = DBPost.loadByCyvitiaId(push.postId);
        if (post != null) {
            try {
                ActiveAndroid.beginTransaction();

                // The guard stops the count going negative: 5 becomes 4, and 0 is left untouched.
                if (post.event.numComments > 0) {
                    new Update(DBEvent.class)
                            .set("numComments=numComments-1")
                            .where("Event._id=?", post.event.getId())
                            .execute();
                }

                // Stream rows are deleted before the post row, using the post's local id while the
                // loaded object is still intact.
                deleteStreamEntries(DBEventStream.class, post.event, post.getId(), DB_STREAM_ENTRY_TYPE.Post);
                deleteStreamEntries(DBEventStreamFollowees.class, post.event, post.getId(), DB_STREAM_ENTRY_TYPE.Post);
                deleteStreamEntries(DBOfficialEventStream.class, post.event, post.getId(), DB_STREAM_ENTRY_TYPE.Post);

                post.delete();
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }

            // Both broadcasts carry the ids from the push, not local row ids.
            OutboxCommentSender.broadcastPostUpdate(context, push.postId);
            OutboxHelper.broadcastEventUpdate(context, push.eventId);
        }
    }

    /**
     * Deletes the rows of one stream table that reference a given local row id within one event.
     * entryType is matched by its enum name, so rows are expected to store the type as that name
     * string.
     */
    private static void deleteStreamEntries(Class<? extends DBEventStreamBase> aClass, DBEvent event,
                                            Long postId, DB_STREAM_ENTRY_TYPE entryType) {

        new Delete().from(aClass)
                .where("tableId=?", postId)
                .and("event=?", event.getId())
                .and("entryType=?", entryType.name())
                .execute();
    }

    /**
     * Deletes a cached comment and lowers its post's comment count by one, never below zero. Then
     * it broadcasts a post update using the post id from the push. A comment that is not stored
     * locally leaves everything unchanged.
     */
    static void deletePostComment(Context context, PushData$UnpublishPostComment push) {

        DBPostComment comment = DBPostComment.loadByCyvitiaId(push.commentId);
        if (comment != null) {
            try {
                ActiveAndroid.beginTransaction();

                if (comment.post.numComments > 0) {
                    new Update(DBPost.class)
                            .set("numComments=numComments-1")
                            .where("Post._id=?", comment.post.getId())
                            .execute();
                }

                comment.delete();
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            OutboxCommentSender.broadcastPostUpdate(context, push.postId);
        }
    }

    /**
     * Picks the main activity when an environment exists and a user id is stored; otherwise it
     * picks the start activity. It fires the intent at once through a PendingIntent and returns
     * true only if sending did not throw.
     */
    static boolean openNotification(Context context, PushData$Base data) {
        boolean success;
        Class activityClass;

        try {
            if (Application.getEnvironment() != null && !TextUtils.isEmpty(PrefsStore.getString(PrefKeys.CYVITIA_USER_ID))) {
                activityClass = ActivityFactory.getActivityClass(ActivityFactory$CLASS_TAG.ActivityMain);
            } else {
                activityClass = ActivityFactory.getActivityClass(ActivityFactory$CLASS_TAG.ActivityStart);
            }

            Intent intent = new Intent(context, activityClass);
            intent.setPackage(context.getPackageName());
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the activity if one is in
            // the task, delivering the intent to it instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("com.cyvitia.intent.NOTIFICATION_OPENED");
            intent.putExtra("com.cyvitia.push_data", data);

            // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and
            // its extras are replaced, so the latest push data is the one delivered.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.send();

            success = true;
        } catch (RuntimeException e) {
			CrashReporter.logError(logTag, "Failed to process notification opening", e);
            success = false;
        } catch (PendingIntent.CanceledException e) {
			CrashReporter.logError(logTag, "Failed to broadcast intent.", e);
            success = false;
        }

        return success;
    }
}
