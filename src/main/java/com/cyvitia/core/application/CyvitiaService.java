/*
 * Runs outbox work on an IntentService worker thread, one intent at a time in arrival order. Each
 * send action queues one item (a post, comment, forum topic or message) with its helper. The
 * pending-queue action flushes all four outboxes with the saved access token. The static helpers
 * give those outbox classes one shared way to read a ResultReceiver from an intent, build a result
 * Bundle, check object ids and broadcast that the outbox changed.
 */
package com.cyvitia.core.application;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.PrefKeys;

/**
 * Service that attempts to upload content
 */
public class CyvitiaService extends IntentService {

	private static final String TAG = CyvitiaService.class.getName();

	/**
	 * Each action string is prefixed with the class name, so it cannot clash with action names
	 * from other code.
	 */
	public static final String ACTION_SEND_POST = TAG + ".intent.action.sendpost";
	public static final String ACTION_SEND_PENDING_QUEUE = TAG + ".intent.action.sendpendingqueue";
	public static final String ACTION_SEND_POST_COMMENT = TAG + ".intent.action.sendpost_comment";
	public static final String ACTION_SEND_FORUM_TOPIC = TAG + ".intent.action.sendforumtopic";
	public static final String ACTION_FORUM_TOPIC_MODIFIED = TAG + ".intent.action.forum_topic_modified";
	public static final String ACTION_FORUM_TOPIC_POST_MODIFIED = TAG + ".intent.action.forum_topic_post_modified";
	public static final String ACTION_SEND_MESSAGE = TAG + ".intent.action.send_message";
	public static final String ACTION_MESSAGE_STREAM_MODIFIED = TAG + ".intent.action.message_stream_modified";
	public static final String ACTION_CHAT_STREAM_MODIFIED = TAG + ".intent.action.chat_stream_modified";
	public static final String ACTION_CHAT_MERGED = TAG + ".intent.action.chat_merged";
	public static final String ACTION_EVENT_POST_STREAM_MODIFIED = TAG + ".intent.action.event_post_stream_modified";
	public static final String ACTION_EVENT_POST_COMMENTS_STREAM_MODIFIED = TAG + ".intent.action.event_post_comments_stream_modified";
	public static final String ACTION_EVENT_NEWS_POST_COMMENTS_STREAM_MODIFIED = TAG + ".intent.action.event_news_post_comments_stream_modified";

	/**
	 * Broadcast when the outbox queue changes
	 */

	public static final String ACTION_OUTBOX_QUEUE_CHANGED = TAG + ".intent.action.outbox_queue_changed";

	public CyvitiaService() {
		super(TAG);
		// With redelivery on, an intent whose handling is cut short because the process was killed
		// is delivered again after restart, so queued sends are retried.
		setIntentRedelivery(true);
	}

	/**
	 * Called in background thread on intent received. Errors should be logged here. Automatically completes work in worker thread.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		// Actions not listed below, including the *_MODIFIED names and ACTION_CHAT_MERGED, fall
		// through and are ignored.
		if (ACTION_SEND_POST.equals(action)) {
			OutboxHelper.queueOutboxPost(this, intent);
		} else if (ACTION_SEND_PENDING_QUEUE.equals(action)) {
			// The store is only checked for null here; the token itself is read through the static
			// PrefsStore.getString.
			PrefsStore prefs = Application.getPreferences();
			if (prefs == null) {
				Crashlytics.log(Log.ERROR, TAG, "Application prefs are not set");
			} else {
				final String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
				if (TextUtils.isEmpty(token)) {
					Crashlytics.log(Log.ERROR, TAG, "We are not logged in");
				} else {
					// Flushes posts, then comments, then forum topics, then messages, all with the
					// same token.
					OutboxHelper.processPendingPosts(this, token);
					OutboxCommentSender.processOutbox(this, token);
					ForumOutboxManager.processPendingForumQueue(this, token);
					MessageQueueProcessor.processPendingMessages(this, token);
				}
			}
		} else if (ACTION_SEND_POST_COMMENT.equals(action)) {
			OutboxCommentSender.queueComment(this, intent);
		} else if (ACTION_SEND_FORUM_TOPIC.equals(action)) {
			ForumOutboxManager.queueOutboxTopic(this, intent);
		} else if (ACTION_SEND_MESSAGE.equals(action)) {
			MessageQueueProcessor.queueOutgoingMessage(this, intent);
		}
	}

	/**
	 * Returns null when the extra is missing or holds a different Parcelable type; the
	 * ClassCastException from the assignment is logged instead of thrown.
	 */
	static ResultReceiver getResultReceiver(Intent intent, String key) {
		ResultReceiver listener = null;
		try {
			listener = intent.getParcelableExtra(key);
		} catch (ClassCastException cce) {
			Crashlytics.log(Log.ERROR, TAG, "Listener type must be ResultReceiver");
		}
		return listener;
	}

	/**
	 * Tags the result with its action under result_for_action, so a receiver shared by several
	 * requests can tell them apart.
	 */
	static Bundle createResultBundle(Intent intent) {
		Bundle resultData = new Bundle();
		resultData.putString("result_for_action", intent.getAction());
		return resultData;
	}

	public static boolean isValidObjectId(String objectId) {
		boolean isValid = false;
		// True only for exactly 24 hex digits in either case. For example, 24 characters from
		// 0-9a-f pass, while 23 digits or a 'g' fail. Null and empty are rejected by isEmpty
		// before matches runs.
		if (!TextUtils.isEmpty(objectId) && objectId.matches("[0-9a-fA-F]{24}")) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Notifies listeners that the outbox queue changed.
	 */
	static void broadcastOutboxChanged(Context context) {
		// This is an implicit broadcast with no extras, so listeners must reload the queue
		// themselves.
		Intent broadcast = new Intent(ACTION_OUTBOX_QUEUE_CHANGED);
		context.sendBroadcast(broadcast);
	}
}
