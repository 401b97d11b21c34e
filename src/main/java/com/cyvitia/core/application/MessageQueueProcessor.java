/*
 * Moves outgoing chat messages through a local outbox to the server. queueOutgoingMessage stores
 * the message in one transaction and then asks CyvitiaService to run ACTION_SEND_PENDING_QUEUE.
 * For a new conversation it also stores a chat with a locally generated id and an outbox-type
 * stream. processPendingMessages posts each outbox row whose flags lack bit 1, adopts or merges
 * the chat the server returns, rewrites the message with the server's id and time, and sets bit 1.
 * It then calls syncSentMessages, which pulls each sent message's chat from the server, stores
 * messages not yet known and deletes the outbox row. An outbox row therefore goes from unsent (bit
 * clear) to sent (bit set) to deleted, with broadcasts marking each change.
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
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.main.messages.ChatConverter;
import com.cyvitia.core.analytics.Analytics;
import com.cyvitia.core.api.ChatApi;
import com.cyvitia.core.api.ChatMessagePair;
import com.cyvitia.core.datatype.OutboxMessageParcel;
import com.cyvitia.core.datatype.dbmodel.DBChat;
import com.cyvitia.core.datatype.dbmodel.DBChatStream;
import com.cyvitia.core.datatype.dbmodel.DBChatUser;
import com.cyvitia.core.datatype.dbmodel.DBMessage;
import com.cyvitia.core.datatype.dbmodel.DBMessageStream;
import com.cyvitia.core.datatype.dbmodel.DBOutboxMessage;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.Chat;
import com.cyvitia.core.datatype.jsonmodel.Message;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.NetUtils;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;

/**
 * Stateless holder of static steps; everything shared between them lives in the ActiveAndroid
 * database, mainly DBOutboxMessage rows and their flags bit.
 */
@SuppressWarnings("ThrowableResultOfMethodCallIgnored")
public class MessageQueueProcessor {
    private static final String TAG =
            MessageQueueProcessor.class.getName();

    /**
     * Reads an OutboxMessageParcel from the message_param extra and an optional ResultReceiver
     * from action_listener. It replies RESULT_OK with the chat's id under result_chat_id, or
     * RESULT_CANCELED with the thrown exception under exception. A failure inside the transaction
     * rolls back every row written here and skips starting the send.
     */
    static void queueOutgoingMessage(Context ctx, Intent src){
        final ResultReceiver receiver = CyvitiaService.getResultReceiver(src,
                "action_listener");

        try{
            final OutboxMessageParcel message = (OutboxMessageParcel)
                    src.getParcelableExtra("message_param");
            final DBUser currentUser = DBUser.loadByCyvitiaId(PrefsStore.getString(
                    PrefKeys.CYVITIA_USER_ID));
            DBChat chat;
            final Date now = new Date();
            Date lastMessage;

            // Latest posted time among messages whose stream is standard, so messages still
            // waiting in the outbox do not count.
            @SuppressWarnings("ConstantConditions")
            final Long lastMessageTimeStamp = AppHelper.executeLongQuery(new Select(
                    "MAX(posted)")
                    .from(DBMessage.class)
                    .innerJoin(DBMessageStream.class)
                    .on("MessageStream.message=Message._id")
                    .where("MessageStream.messageType=?",
                            DBMessageStream.TYPE.standard.name())

            );

            // The new message is never dated before the newest standard message. For example, if
            // that message is at 10:00:05 and the clock reads 10:00:00, the message gets 10:00:05;
            // if it is at 09:59:00, the message gets the current time.
            if (lastMessageTimeStamp == null ||
                    lastMessageTimeStamp <= now.getTime())
                lastMessage = now;
            else
                lastMessage = new Date(lastMessageTimeStamp);

            // The finally block always ends the transaction. Any throw before
            // setTransactionSuccessful discards the chat, users, message and outbox rows together.
            try{
                ActiveAndroid.beginTransaction();

                // An empty chatId means a new conversation with message.userId, so a chat, two
                // member rows and a stream are built here.
                if(TextUtils.isEmpty(message.chatId)){
                    DBChatUser newUser;

                    chat = new DBChat();
                    // This local id lasts until processPendingMessages adopts the chat id returned
                    // by the server for this conversation.
                    chat.cyvitiaChatId = AppHelper.appendRandomHex(
                            "out_chat");
                    chat.lastPosted = lastMessage;
                    chat.lastUser = currentUser;
                    chat.lastSummary = message.message;
                    newUser = new DBChatUser();
                    newUser.chat = chat;
                    newUser.user = currentUser;
                    newUser.Save();
                    newUser = new DBChatUser();
                    newUser.chat = chat;
                    newUser.user = DBUser.loadByCyvitiaId(message.userId);
                    newUser.Save();

                    final DBChatStream newChat = new DBChatStream();

                    newChat.chat = chat;
                    // The outbox type makes processPendingMessages send a recipients list instead
                    // of a chat id, since the server does not know this chat yet.
                    newChat.chatType = DBChatStream.TYPE.outbox;
                    newChat.Save();
                }
                else{
                    chat = DBChat.loadByCyvitiaId(message.chatId);
                    // The exception reaches the outer catch after the transaction ends
                    // uncommitted, so the caller gets RESULT_CANCELED.
                    if(chat == null)
                        throw new IllegalArgumentException("Specified chat " +
                                "doesn't exist: " + message.chatId);
                }
                final DBMessage newMessage = new DBMessage();

                // processPendingMessages overwrites this id with the server's message id once the
                // post succeeds.
                newMessage.cyvitiaMessageId = AppHelper.appendRandomHex(
                        "out_message");
                newMessage.posted = lastMessage;
                newMessage.body = message.message;
                newMessage.chat = chat;
                newMessage.user = currentUser;
                newMessage.Save();

                final DBOutboxMessage outboxMessage = new DBOutboxMessage();

                outboxMessage.message = newMessage;
                // A fresh outbox row is what processPendingMessages selects, provided its flags
                // lack bit 1.
                outboxMessage.Save();

                final DBMessageStream newMessageStream = new DBMessageStream();

                newMessageStream.message = newMessage;
                // The outbox stream type keeps this message out of the MAX(posted) query above
                // until it is sent and switched to standard.
                newMessageStream.messageType = DBMessageStream.TYPE.outbox;
                newMessageStream.Save();

                ActiveAndroid.setTransactionSuccessful();

                // Sent before the transaction ends, right after it is marked successful.
                CyvitiaService.broadcastOutboxChanged(ctx);
            }
            finally{
                ActiveAndroid.endTransaction();
            }
            // chat is set on both branches or an exception was thrown, so it is non-null here.
            if (receiver != null)
            {
                final Bundle resultData =
                        CyvitiaService.createResultBundle(src);

                resultData.putString("result_chat_id", chat.cyvitiaChatId);
                receiver.send(Activity.RESULT_OK, resultData);
            }
            // Send message
            final Intent sendIntent =
                    new Intent(ctx, CyvitiaService.class);

            // Started only after the commit, so the new outbox row is already stored when the
            // service handles the request.
            sendIntent.setAction(CyvitiaService.ACTION_SEND_PENDING_QUEUE);
            ctx.startService(sendIntent);
        }
        catch (Exception ex){
            CrashReporter.logError(TAG, "Failed to queue the message", ex);
            // A failure after the commit, such as in receiver.send or startService, also lands
            // here even though the rows stay saved.
            if (receiver != null){
                final Bundle resultData =
                        CyvitiaService.createResultBundle(src);

                resultData.putSerializable("exception", ex);
                receiver.send(Activity.RESULT_CANCELED, resultData);
            }
        }
    }
    /**
     * Deletes outbox-type chats that no longer have any message, for example a new conversation
     * whose only message processPendingMessages dropped. Chats with a standard stream are left
     * alone even when empty.
     */
    private static void deleteEmptyChats(){
        final List<DBChat> chatList = new Select("Chat.*")
                .from(DBChat.class)
                .innerJoin(DBChatStream.class)
                .on("Chat._id=ChatStream.chat")
                .where("ChatStream.chatType=?", DBChatStream.TYPE.outbox.name())
                .execute();

        // Runs one count query per outbox chat; a chat with even one message is kept.
        for (final DBChat chat : chatList) {
            if (new Select()
                    .from(DBMessage.class)
                    .where("Message.chat=?", chat.getId()).count() == 0) {
                // Delete chat
                chat.delete();
            }
        }
    }
    /**
     * Second stage for rows already posted. For each, it fetches the chat's messages from the
     * server starting just before the sent message, stores the new ones and deletes the outbox
     * row. Failed rows stay for the next run; a network failure or UNAUTHORIZED ends the run by
     * throwing.
     */
    private static void syncSentMessages(Context ctx, String accessToken){
        // Selects rows with bit 1 set, the mark written after a successful post: flags 3 gives
        // 3&1=1 and matches, flags 2 gives 0 and does not.
        final String where = String.format(Locale.US, "(OutboxMessage.flags & %d)=%d",
                1, 1);
        final List<DBOutboxMessage> items = new Select()
                .from(DBOutboxMessage.class)
                .innerJoin(DBMessage.class)
                .on("Message._id=OutboxMessage.message")
                .where(where)
                .orderBy("Message.posted asc")
                .execute();

        // Oldest first, so the first entry of a chat starts the fetch from its earliest sent
        // message.
        if(items != null && items.size() != 0){
            final Environment env = Application.getEnvironment();
            DBChat currentChat = null;

            for (final DBOutboxMessage outboxMessage : items){
                final DBMessage item = outboxMessage.message;

                // Only an entry directly after one of the same chat is skipped. In posted order
                // A1, A2, B1, chat A is fetched once and A2's row is deleted without a request; in
                // A1, B1, A2, chat A is fetched twice.
                if(currentChat != null && currentChat.getId().equals(
                        item.chat.getId())) {
                    // We had this synced already
                    outboxMessage.delete();
                    continue;
                }
                currentChat = item.chat;

                // Newest message in this chat dated strictly before the sent one. With messages at
                // 09:00 and 09:05 and the item at 09:10, since is 09:05; with no earlier message,
                // since is the item's own time.
                final Long lastMessageTimeStamp = AppHelper.executeLongQuery(new Select(
                        "MAX(Message.posted)")
                        .from(DBMessage.class)
                        .where(
                                "Message.chat=?",
                                currentChat.getId())
                        .and("Message.posted<?", item.posted)
                );
                final Date since;

                if (lastMessageTimeStamp != null)
                    since = new Date(lastMessageTimeStamp);
                else
                    since = item.posted;
                try{
                    // Gets the server's messages for the chat from since onward; the same chat and
                    // range can be fetched again on a later run if this row is kept.
                    final List<Message> list = ChatApi.getMessages(env, accessToken,
                            currentChat.cyvitiaChatId, since, -1);

                    if(list.size() > 0){
                        try{
                            ActiveAndroid.beginTransaction();

                            final Uri mediaUri = env.serverSettings
                                    .getUrls()
                                    .getMedia();
                            int batchCount = 0;

                            for (final Message cyvitiaMessage : list)
                            {
                                // Messages already stored are skipped, including the just-sent
                                // one, because processPendingMessages gave it the server's id.
                                if(DBMessage.loadByCyvitiaId(cyvitiaMessage.messageId)
                                         != null)
                                    continue;

                                final DBMessage newDbMessage =
                                        ChatConverter.createDbMessage(item.chat, mediaUri,
                                                cyvitiaMessage);

                                newDbMessage
                                        .Save();
                                // Passes the running count in and keeps the count returned, so
                                // AppHelper decides when a batch inside this transaction is
                                // committed.
                                batchCount = AppHelper.commitBatchIfFull(batchCount);
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        }
                        finally{
                            // The list is cleared whether or not the inserts committed; nothing
                            // below reads it.
                            ActiveAndroid.endTransaction();
                            list.clear();
                        }
                        // Indicate chat stream is up to date
                        final Intent chatUpdated =
                                new Intent();

                        // Broadcast only when the server returned at least one message, naming the
                        // chat that may have new rows.
                        chatUpdated.setAction(
                                CyvitiaService.ACTION_MESSAGE_STREAM_MODIFIED);
                        chatUpdated.setPackage(ctx.getPackageName());
                        chatUpdated.putExtra("result_chat_id", item.chat.cyvitiaChatId);

                        ctx.sendBroadcast(chatUpdated);
                    }
                    // Reached only when the fetch and store did not throw, including when the
                    // server returned nothing.
                    outboxMessage.delete();
                }
                catch (HttpStatusCodeException ex){
                    // Must come before the RestClientException handler, since Spring's
                    // HttpStatusCodeException extends it. Statuses 500, 400 and any others leave
                    // the outbox row for a later run; only 401 throws.
                    CrashReporter.logError(TAG, "Failed to synchronise messages with the server",
                            ex);
                    if(HttpStatus.INTERNAL_SERVER_ERROR.equals(ex.getStatusCode())){
                        // Server is not feeling good - retry later
                    }
                    else if(HttpStatus.BAD_REQUEST.equals(ex.getStatusCode())){
                        // Server rejected the request - keep the entry
                    }
                    else if(HttpStatus.UNAUTHORIZED.equals(ex.getStatusCode())){
                        // Access token is hosed - let somebody else deal with this
                        throw NetUtils.createHttpException(
                                HttpStatus.UNAUTHORIZED,
                                NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
                    }
                }
                catch (RestClientException ex){
                    CrashReporter.logError(TAG,
                            "Failed to synchronise messages with the server.", ex);
                    // A network failure rethrows and stops the loop, leaving the rest of the rows
                    // unsynced; other client errors keep the row and move on.
                    if(ex.getRootCause() instanceof IOException){
                        Crashlytics.log(Log.ERROR, TAG,
                                "Aborting topic queue processing due to a " +
                                        "network issue.");
                        throw ex;
                    }
                }
                catch (Exception ex){
                    // We have something more hideous - just ignore it
                    CrashReporter.logError(TAG, "Failed to synchronise messages with the server",
                            ex);
                }
            }
        }
    }
    /**
     * Posts every unsent outbox message, then runs syncSentMessages. No Exception escapes:
     * UNAUTHORIZED and network failures end the run early and are only logged by the outer catch.
     */
    static void processPendingMessages(Context ctx, String accessToken) {
        try {
            final Environment env = Application.getEnvironment();
            // The opposite test to syncSentMessages: rows whose lowest flag bit is clear, so flags
            // 0 or 2 match and 1 or 3 do not.
            final String where = String.format(Locale.US, "(OutboxMessage.flags & %d)!=%d",
                    1, 1);
            // Ordering by chat groups each chat's messages, so the stream lookup below runs about
            // once per chat. The query sets no order within a chat.
            final List<DBMessage> items = new Select()
                    .from(DBMessage.class)
                    .innerJoin(DBOutboxMessage.class)
                    .on("OutboxMessage.message=Message._id")
                    .where(where)
                    .orderBy("Message.chat")
                    .execute();

            if (items != null && items.size() != 0) {
                final LinkedList<Intent> broadcastList = new LinkedList<>();
                DBChat currentChat = null;
                DBChatStream currentChatStream = null;
                // Loaded once and used only to leave the sender out of the recipients list.
                DBUser currentUser =
                        DBUser.loadByCyvitiaId(
                                PrefsStore.getString(PrefKeys.CYVITIA_USER_ID));
                // Set whenever a message is dropped, so outbox chats left empty are removed once
                // after the loop.
                boolean deleteEmptyChats = false;
                DBMessage item;

                for (int i = 0; i < items.size(); i++) {
                    item = items.get(i);
                    try {

                        // The stream is reloaded only when the chat changes.
                        if (currentChatStream == null ||
                                !currentChatStream.chat.getId().equals(item.chat.getId())) {
                            // Load and validate
                            currentChatStream = new Select()
                                    .from(DBChatStream.class)
                                    .where("chat=?", item.chat.getId())
                                    .executeSingle();
                            // The reload uses item.chat, so after a merge the patched items load
                            // the surviving chat's stream.
                            currentChat = currentChatStream.chat;
                        }
                        if (currentChatStream == null) {
                            Crashlytics.log(
                                    Log.ERROR,
                                    TAG,
                                    "Non existing chat stream for chat ID: " +
                                            item.chat.cyvitiaChatId);
                            continue;
                        }
                        final String chatId;
                        final String recipients;

                        // Any non-standard stream, such as one created for a new conversation, is
                        // addressed by recipients because its local chat id is unknown to the
                        // server.
                        if (currentChatStream.chatType != DBChatStream.TYPE.standard) {
                            // These are recipients
                            chatId = null;

                            final List<DBChatUser> recipientsList = new Select()
                                    .from(DBChatUser.class)
                                    .where("chat=?", currentChat.getId())
                                    .execute();
                            final StringBuilder recipientsStringBuilder = new StringBuilder(128);

                            for (final DBChatUser recipientUser : recipientsList) {
                                // The sender is skipped. Members A (current user), B and C give
                                // the string "B,C".
                                if (recipientUser.user.getId().equals(currentUser.getId()))
                                    continue;
                                if (recipientsStringBuilder.length() > 0)
                                    recipientsStringBuilder.append(",");
                                recipientsStringBuilder.append(recipientUser.user.cyvitiaUserId);
                            }

                            // Thrown into the generic catch below, which deletes the message.
                            if (recipientsStringBuilder.length() == 0)
                                throw new IllegalStateException("There is no list of chat users.");

                            recipients = recipientsStringBuilder.toString();
                        } else {
                            recipients = null;
                            // A standard stream's chat already carries a server id, so only that
                            // id is sent.
                            chatId = currentChat.cyvitiaChatId;
                        }

                        final ChatMessagePair result;
                        final String body = item.body;
                        final Date posted = item.posted;

                        // A missing token, environment, time, body or address throws here, and the
                        // generic catch then deletes the message rather than retrying it.
                        if (env == null || TextUtils.isEmpty(accessToken) || posted == null ||
                                TextUtils.isEmpty(body) ||
                                (TextUtils.isEmpty(recipients) && TextUtils.isEmpty(chatId)))
                            throw new IllegalArgumentException(
                                    "Cannot send message. " + "Invalid parameters");

                        final Uri endpoint = env.getApiUri(
                                "messages");
                        final MultiValueMap<String, Object> data_map =
                                new LinkedMultiValueMap<String, Object>();

                        // Exactly one of chatid and recipients is added, since the branch above
                        // leaves the other null.
                        data_map.add("token", accessToken);
                        data_map.add("body", body);
                        if (!TextUtils.isEmpty(chatId))
                            data_map.add("chatid", chatId);
                        if (!TextUtils.isEmpty(recipients))
                            data_map.add("recipients", recipients);
                        // The time is formatted by the environment so the server receives the
                        // local posted time in its expected form.
                        data_map.add("posted", env.formatDate(posted));

                        final HttpHeaders requestHeaders = new HttpHeaders();

                        requestHeaders.setContentType(MediaType.MULTIPART_FORM_DATA);

                        final HttpEntity<?> requestEntity = new HttpEntity<>(data_map,
                                requestHeaders);

                        // Synchronous multipart POST; an HTTP error status arrives as
                        // HttpStatusCodeException in the catches below.
                        final JsonObject responseEntity = env.restTemplate
                                .postForObject(endpoint.toString(),
                                        requestEntity,
                                        JsonObject.class);

                        // Both keys are required before parsing; a reply without them is turned
                        // into an INTERNAL_SERVER_ERROR exception.
                        if (!responseEntity.has("chat") ||
                                !responseEntity.has("message")) {
                            throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR,
                                    NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
                        }
                        final Gson gson = env.gson;

                        result = new ChatMessagePair(
                                gson.fromJson(
                                        responseEntity.get(
                                                "chat"),
                                        Chat.class),
                                gson.fromJson(
                                        responseEntity.get(
                                                "message"),
                                        Message.class));
                        // Successfully posted
                        try {
                            // The chat changes, the message rewrite and the flag update commit
                            // together, so a failure part way leaves the message unsent for the
                            // next run.
                            ActiveAndroid.beginTransaction();
                            // With no chat in the reply, only the message itself is updated.
                            if (result.chat != null) {
                                // The server returned chat details. Save them to the database.
                                final DBChat newDbChat;

                                // Only a chat still known by its local id needs the server's id; a
                                // standard chat keeps its id.
                                if (currentChatStream.chatType == DBChatStream.TYPE.outbox) {
                                    // Adopt the chat ID assigned by the server
                                    final String newChatId = result.chat.chatId;

                                    // Checks whether the server's chat id already exists locally,
                                    // which decides between renaming and merging.
                                    newDbChat = DBChat.loadByCyvitiaId(newChatId);
                                    if (newDbChat == null) {
                                        // Broadcasts are queued and sent only after the
                                        // transaction ends.
                                        final Intent chatInserted = new Intent();

                                        chatInserted.setAction(CyvitiaService.ACTION_CHAT_MERGED);
                                        chatInserted.setPackage(ctx.getPackageName());
                                        chatInserted.putExtra("result_chat_id",
                                                result.chat.chatId);
                                        chatInserted.putExtra("old_chat_id",
                                                currentChat.cyvitiaChatId);
                                        broadcastList.add(chatInserted);

                                        // The new id is written in memory and saved with the chat
                                        // fields at currentChat.Save() below, in the same
                                        // transaction.
                                        currentChat.cyvitiaChatId = result.chat.chatId;
                                        currentChatStream.chatType =
                                                DBChatStream.TYPE.standard;
                                        currentChatStream.Save();
                                        Analytics.logNewConversation(result.chat.chatId);
                                    }
                                    else{
                                        // Everything is already there. Migrate current messages
                                        // and delete the chat.
                                        Crashlytics.log(Log.ERROR, TAG,
                                                "Chat collision. Merging chat information for " +
                                                        "chat ID: " + result.chat.chatId);
                                        // The server's chat already exists locally, so every
                                        // message of the local chat, not just queued ones, moves
                                        // to it.
                                        new Update(DBMessage.class)
                                                .set("chat=?", newDbChat.getId())
                                                .where("chat=?", currentChat.getId())
                                                .execute();
                                        // Later queued items of the old chat are pointed at the
                                        // surviving chat, so their reload finds its stream and
                                        // they are sent by chat id.
                                        for (int k = i; k < items.size(); k++)
                                            if (items.get(k).chat.getId().equals(currentChat.getId()))
                                                items.get(k).chat = newDbChat;
                                        final String deletedId = currentChat.cyvitiaChatId;

                                        // The local chat row is removed after its messages have
                                        // moved.
                                        currentChat.delete();
                                        currentChat = newDbChat;
                                        // Clearing the stream forces the next item to reload it.
                                        currentChatStream = null;

                                        {
                                            final Intent chatMerged = new Intent();

                                            chatMerged.setAction(CyvitiaService.ACTION_CHAT_MERGED);
                                            chatMerged.setPackage(ctx.getPackageName());
                                            chatMerged.putExtra("result_chat_id",
                                                    newDbChat.cyvitiaChatId);
                                            chatMerged.putExtra("old_chat_id",
                                                    deletedId);
                                            broadcastList.add(chatMerged);
                                        }
                                        {
                                            // Update chat stream
                                            final Intent chatUpdated = new Intent();

                                            chatUpdated.setAction(
                                                    CyvitiaService.ACTION_CHAT_STREAM_MODIFIED);
                                            chatUpdated.setPackage(ctx.getPackageName());
                                            chatUpdated.putExtra("result_chat_id",
                                                    newDbChat.cyvitiaChatId);
                                            broadcastList.add(chatUpdated);
                                        }
                                    }
                                }

                                // Update chat
                                currentChat.lastPosted = result.chat.lastPosted;
                                // Last posted time, summary and last user come from the server's
                                // reply, whichever branch was taken.
                                currentChat.lastSummary = result.chat.lastSummary;
                                currentChat.lastUser = DBUser.loadByCyvitiaId(
                                        result.chat.lastUserId);
                                currentChat.Save();
                            }
                            // Now time to update the outbox message
                            item.cyvitiaMessageId = result.message.messageId;
                            // The server's id and time replace the local ones. syncSentMessages
                            // uses this time to choose where its fetch starts.
                            item.posted = result.message.posted;
                            item.Save();
                            Analytics.logNewDm(item.cyvitiaMessageId);
                            // A standard message stream counts in the newest-message query of
                            // queueOutgoingMessage again.
                            new Update(DBMessageStream.class)
                                    .set("messageType=?",
                                            DBMessageStream.TYPE.standard.name())
                                    .where("message=?", item.getId())
                                    .execute();
                            // OR-ing in bit 1 keeps other flag bits and moves the row from this
                            // stage to syncSentMessages.
                            new Update(DBOutboxMessage.class)
                                    .set("flags = (flags|?)", 1)
                                    .where("message=?", item.getId())
                                    .execute();
                            ActiveAndroid.setTransactionSuccessful();
                            // Sent before the transaction ends, right after it is marked
                            // successful.
                            CyvitiaService.broadcastOutboxChanged(ctx);
                        } finally {
                            // Queued broadcasts go out after endTransaction, whether or not it
                            // committed, and the list is cleared so none are sent twice.
                            ActiveAndroid.endTransaction();
                            for (final Intent intent : broadcastList)
                                ctx.sendBroadcast(intent);
                            broadcastList.clear();
                        }
                        continue;
                    } catch (HttpStatusCodeException ex) {
                        CrashReporter.logError(TAG, "Server failed to process a pending message",
                                ex);
                        // A 500 or 400 deletes the message and marks empty chats for cleanup. A
                        // 401 is rethrown to the outer catch, ending the run. Other statuses leave
                        // the message queued for the next run.
                        if (HttpStatus.INTERNAL_SERVER_ERROR.equals(ex.getStatusCode())) {
                            // Server failed on the request - forget about this message
                            item.delete();
                            deleteEmptyChats = true;
                        } else if (HttpStatus.BAD_REQUEST.equals(ex.getStatusCode())) {
                            // Server rejected the request - just forget about this message
                            item.delete();
                            deleteEmptyChats = true;
                        } else if (HttpStatus.UNAUTHORIZED.equals(ex.getStatusCode())) {
                            // Access token is hosed - let somebody else deal with this
                            throw NetUtils.createHttpException(
                                    HttpStatus.UNAUTHORIZED,
                                    NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
                        }
                    } catch (RestClientException ex) {
                        CrashReporter.logError(TAG, "Failed to process a pending message.", ex);
                        // A network failure rethrows, skipping the remaining messages, the
                        // empty-chat cleanup and syncSentMessages. Other client errors leave the
                        // message queued.
                        if (ex.getRootCause() instanceof IOException) {
                            Crashlytics.log(Log.ERROR, TAG,
                                    "Aborting topic queue processing due to a network issue.");
                            throw ex;
                        }
                    } catch (Exception e) {
                        // Any other failure - drop the message
                        CrashReporter.logError(TAG, "Failed to process a pending message", e);
                        // Covers the validation and recipient exceptions above as well as any
                        // other failure; the message is not retried.
                        item.delete();
                        deleteEmptyChats = true;
                    }
                }
                // Runs after the loop so every dropped message is counted before chats are
                // checked.
                if (deleteEmptyChats) {
                    // Get rid of any leftover empty threads after message failures
                    deleteEmptyChats();
                }
            }
            // Reached only when the loop ends without rethrowing, so sent messages are synced
            // after every unsent one has been tried.
            syncSentMessages(ctx, accessToken);
        }
        catch (Exception ex) {
            // Logs and swallows everything, including the UNAUTHORIZED exception created above, so
            // the caller sees no failure.
            CrashReporter.logError(TAG, "Failed to process pending messages queue.", ex);
        }
    }
}
