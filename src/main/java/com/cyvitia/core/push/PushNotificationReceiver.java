/*
 * Receives Parse push broadcasts, turns their JSON payload into a typed PushData object and routes
 * it. onPushReceive calls parsePushData, stores the result in the intent as a parcelable extra,
 * then either lets the Parse base class handle the notification or hands update pushes to
 * PushHandler alone. onPushOpen reads the extra back under the same key to open the content and
 * log analytics. The icon overrides give notifications their small and large images.
 */
package com.cyvitia.core.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.parse.ParsePushBroadcastReceiver;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.analytics.Analytics;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.datatype.jsonmodel.PushData$Base;
import com.cyvitia.core.datatype.jsonmodel.PushData$Message;
import com.cyvitia.core.datatype.jsonmodel.PushData$News;
import com.cyvitia.core.datatype.jsonmodel.PushData$OldFormatNotification;
import com.cyvitia.core.datatype.jsonmodel.PushData$Post;
import com.cyvitia.core.datatype.jsonmodel.PushData$TYPE;
import com.cyvitia.core.datatype.jsonmodel.PushData$Topic;
import com.cyvitia.core.datatype.jsonmodel.PushData$UnpublishForumPost;
import com.cyvitia.core.datatype.jsonmodel.PushData$UnpublishForumTopic;
import com.cyvitia.core.datatype.jsonmodel.PushData$UnpublishPost;
import com.cyvitia.core.datatype.jsonmodel.PushData$UnpublishPostComment;
import com.cyvitia.core.datatype.jsonmodel.PushData$UpdateBase;
import com.cyvitia.core.datatype.jsonmodel.PushData$UpdateBase$ACTION_TYPE;
import com.cyvitia.core.datatype.jsonmodel.PushData$User;
import com.cyvitia.core.datatype.jsonmodel.mapper.MappingUtils;
import com.cyvitia.core.util.CrashReporter;

public class PushNotificationReceiver extends ParsePushBroadcastReceiver {
	
	private final static String TAG = PushNotificationReceiver.class.getSimpleName();
	
	private static final String EXTRA_PUSH_DATA = "com.cyvitia.push_data";
	
	/**
	 * Returns null when the extras lack the payload key inherited from the Parse base class, when
	 * the JSON fails to parse, or when an update push has a missing or unsupported action.
	 */
	private static PushData$Base parsePushData(Intent intent) {
		PushData$Base pushData = null;
		
		Bundle extras = intent.getExtras();
		if (extras != null && extras.containsKey(KEY_PUSH_DATA)) {
			try {
				Class<PushData$TYPE> enumClass = PushData$TYPE.class;
				Gson gson = Application.getEnvironment().gson;
				JsonObject json = gson.fromJson(extras.getString(KEY_PUSH_DATA), JsonObject.class);
				PushData$TYPE type = MappingUtils.getAs(enumClass, json, "type", null);
				// A payload whose type lookup yields null is treated as the old format.
				if (type == null)
					type = PushData$TYPE.oldFormat;
				
				Class<? extends PushData$Base> pushDataClass = null;
				// Any type not listed below, including oldFormat, maps to OldFormatNotification.
				switch (type) {
				case post:
					pushDataClass = PushData$Post.class;
					break;
				case message:
					pushDataClass = PushData$Message.class;
					break;
				case topic:
					pushDataClass = PushData$Topic.class;
					break;
				case update:
					// Update pushes choose their class by the action field; with no match
					// pushDataClass stays null, so nothing is parsed and null is returned.
					JsonElement actionJson = json.get("action");
					PushData$UpdateBase$ACTION_TYPE actionType = null;
					if (actionJson != null) {
						actionType = gson.fromJson(actionJson,
								PushData$UpdateBase$ACTION_TYPE.class);
					}
					if (actionType != null) {
						switch (actionType) {
						case unpublish_post:
							pushDataClass = PushData$UnpublishPost.class;
							break;
						case unpublish_post_comment:
							pushDataClass = PushData$UnpublishPostComment.class;
							break;
						case unpublish_forum_topic:
							pushDataClass = PushData$UnpublishForumTopic.class;
							break;
						case unpublish_forum_post:
							pushDataClass = PushData$UnpublishForumPost.class;
							break;
						default:
							new StringBuilder("Unsupported action type: ")
									.append(actionType.name());
							break;
						}
					} else {
						new StringBuilder("Failed to convert action type in: ")
								.append(json.toString());
					}
					break;
				case news:
					pushDataClass = PushData$News.class;
					break;
				case user:
					pushDataClass = PushData$User.class;
					break;
				default:
					pushDataClass = PushData$OldFormatNotification.class;
					break;
				}

				if (pushDataClass != null) {
					pushData = gson.fromJson((JsonElement) json, pushDataClass);
					// Keeps the type found above when the JSON had none; for example, an
					// old-format payload with no type field ends up with type oldFormat.
					if (pushData.type == null)
						pushData.type = type;
				}
			} catch (JsonSyntaxException e) {
				CrashReporter.logError(TAG,
						"Failed to process push notification data: " 
								+ extras.getString(KEY_PUSH_DATA),
						e);
			}
		}
		return pushData;
	}

	@Override
	protected void onPushReceive(Context context, Intent intent) {
		new StringBuilder("onPushReceived: ").append(intent);
		PushData$Base pushData = parsePushData(intent);
		if (pushData != null && pushData.type != null) {
			// The parsed data is attached before any handling so it travels with the intent given
			// to the base class.
			intent.putExtra(EXTRA_PUSH_DATA, pushData);
			switch (pushData.type) {
			case message:
				// For chat messages the notification is handled first, then the messages are
				// synced.
				super.onPushReceive(context, intent);
				PushHandler.syncChatMessages(context, (PushData$Message) pushData);
				break;
			case update:
				// Update pushes never reach the base class, so they produce no notification here.
				PushHandler.handleUpdatePush(context, (PushData$UpdateBase) pushData);
				break;
			case topic:
				super.onPushReceive(context, intent);
				break;
			default:
				// Covers post, news, user and old-format pushes.
				super.onPushReceive(context, intent);
				break;
			}
		} else {
			Crashlytics.log(Log.ERROR, TAG, "Failed to parse push notification: " 
					+ intent.toString());
		}
	}

	@Override
	protected void onPushOpen(Context context, Intent intent) {
		new StringBuilder("onPushOpen: ").append(intent);
		PushData$Base pushData = intent.getParcelableExtra(EXTRA_PUSH_DATA);
		if (pushData != null) {
			PushHandler.openNotification(context, pushData);
			
			/* 
			 * This analytics is recorded after the push notification has been opened.
			 */
			String dataId = null;
			// Types without an id field here, such as update or oldFormat, are logged with a null
			// dataId.
			switch (pushData.type) {
			case post:
				dataId = ((PushData$Post) pushData).postId;
				break;
			case message:
				dataId = ((PushData$Message) pushData).chatId;
				break;
			case topic:
				dataId = ((PushData$Topic) pushData).topicId;
				break;
			case news:
				dataId = ((PushData$News) pushData).newsId;
				break;
			case user:
				dataId = ((PushData$User) pushData).userId;
				break;
			default:
				break;
			}
			Analytics.logPushOpened(pushData.type, dataId);
		}
	}

	@Override
	protected int getSmallIconId(Context context, Intent intent) {
		return DrawableIds.ic_notification;
	}

	/**
	 * The large icon is decoded from resources again on each call.
	 */
	@Override
	protected Bitmap getLargeIcon(Context context, Intent intent) {
		return BitmapFactory.decodeResource(context.getResources(),
				DrawableIds.ic_launcher);
	}
}
