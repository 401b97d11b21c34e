/*
 * Converts chat and message objects received as JSON into ActiveAndroid database models.
 * createDbMessage builds a message linked to a given chat and does not save it; its author is the
 * locally stored user with the same id, or a new user filled from the message fields. createDbChat
 * fills a new chat from the JSON. It resolves each participant to a stored or new user and sets
 * the last poster. It then saves one chat-user link per participant inside a single transaction,
 * so the links are stored together or not at all.
 */
package com.cyvitia.core.activity.main.messages;

import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBChat;
import com.cyvitia.core.datatype.dbmodel.DBChatUser;
import com.cyvitia.core.datatype.dbmodel.DBMessage;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.Chat;
import com.cyvitia.core.datatype.jsonmodel.Message;

import java.util.ArrayList;
import java.util.List;

public final class ChatConverter {

	public static DBMessage createDbMessage(DBChat dbChat, Uri mediaUrl,
			Message jsonMessage) {
		DBMessage dbMessage = new DBMessage();
		dbMessage.cyvitiaMessageId = jsonMessage.messageId;

		if (jsonMessage.body != null) {
			// Trims whitespace, then removes any trailing run of the literal two-character
			// sequence backslash followed by n, not real newline characters; for example, text
			// ending in "hi" plus two such pairs becomes "hi".
			dbMessage.body = jsonMessage.body.trim().replaceAll("(\\\\n)+$",
					"");
		}

		dbMessage.posted = jsonMessage.posted;
		dbMessage.chat = dbChat;

		DBUser author = DBUser.loadByCyvitiaId(jsonMessage.userId);
		if (author == null) { // Author not stored locally - build one from the message data
			author = new DBUser();
			author.cyvitiaUserId = jsonMessage.userId;
			author.userName = jsonMessage.userName;
			// The photo path from the message is relative, so it is prefixed with the media base
			// URL by string concatenation.
			author.userPhoto = Uri.parse(mediaUrl + jsonMessage.userPhoto);
		}
		dbMessage.user = author;
		return dbMessage;
	}

	public static DBChat createDbChat(Chat jsonChat, Uri mediaUrl) {
		DBChat chat = new DBChat();
		chat.cyvitiaChatId = jsonChat.chatId;
		chat.lastSummary = jsonChat.lastSummary;
		chat.lastPosted = jsonChat.lastPosted;

		List<DBUser> DBUserList = new ArrayList<DBUser>(jsonChat.users.length);
		try {

			ActiveAndroid.beginTransaction();
			// Collect chat users, creating missing ones
			for (Chat.ChatUser jsonUser : jsonChat.users) {
				DBUser dbUser = DBUser.loadByCyvitiaId(jsonUser.userId);
				if (dbUser == null) {
					dbUser = new DBUser();
					dbUser.cyvitiaUserId = jsonUser.userId;
					DataTypeUtils.populateFromJsonChatUser(dbUser, jsonUser,
							mediaUrl);
				}

				// Only the first participant whose id equals lastUserId becomes lastUser;
				// lastUserId must not be null here, since equals is called on it.
				if (chat.lastUser == null
						&& jsonChat.lastUserId
								.equals(dbUser.cyvitiaUserId)) {
					chat.lastUser = dbUser;
				}
				DBUserList.add(dbUser);
			}

			// Links are saved only after every participant is resolved; an exception before
			// setTransactionSuccessful makes endTransaction roll back every link saved so far.
			for (DBUser chatUser : DBUserList) {
				DBChatUser user = new DBChatUser();
				user.chat = chat;
				user.user = chatUser;
				user.Save();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			// Runs whether or not the loop threw, so the transaction is always ended.
			DBUserList.clear();
			ActiveAndroid.endTransaction();
		}
		return chat;
	}
}
