/*
 * Manages the local outbox of user posts. queueOutboxPost stores a new post with a matching
 * outgoing entry in the event stream and asks CyvitiaService to send the queue.
 * processPendingPosts later walks every stored post and drives it through the server. Progress is
 * kept in the post's flags and saved after each step, so a later run resumes without creating the
 * post or uploading the photo twice. Sent posts are removed with their stream entry, the event
 * stream is refreshed from the server, and each touched event is announced by broadcast.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.datatype.jsonmodel.Post$TYPE;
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
import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.api.PostService;
import com.cyvitia.core.datatype.OutboxPostParcel;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBEventStream;
import com.cyvitia.core.datatype.dbmodel.DBOutboxPost;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.DB_STREAM_ENTRY_TYPE;
import com.cyvitia.core.datatype.dbmodel.TypeUriMap;
import com.cyvitia.core.datatype.jsonmodel.EventStreamEntry;
import com.cyvitia.core.datatype.jsonmodel.Post;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;

public class OutboxHelper
{

	/**
	 * The broadcast is limited to this app's package, so only the app's own receivers get the
	 * event id.
	 */
	public static void broadcastEventUpdate(Context ctx, String eventId)
	{
		Intent upd = new Intent(CyvitiaService.ACTION_EVENT_POST_STREAM_MODIFIED);
		upd.setPackage(ctx.getPackageName());
		upd.putExtra("event_id", eventId);
		ctx.sendBroadcast(upd);
	}

	/**
	 * Reads an OutboxPostParcel from the intent's post extra and reports to the optional
	 * action_listener receiver. Success sends RESULT_OK; failure sends RESULT_CANCELED with the
	 * exception under "exception". Any failure, including a missing parcel, ends up in the catch.
	 */
	static void queueOutboxPost(final Context ctx, Intent intent)
	{
		final ResultReceiver receiver = CyvitiaService.getResultReceiver(intent, "action_listener");

		try
		{
			OutboxPostParcel parcel = (OutboxPostParcel) intent.getParcelableExtra("post");

			DBOutboxPost post = new DBOutboxPost();
			post.text = parcel.getMessage();
			post.event = DBEvent.load(DBEvent.class, parcel.getEventId());
			// Flag 2 marks the new post for sending, which is the only branch in
			// processPendingPosts that publishes a post.
			post.flags |= 2;
			post.latitude = parcel.getLatitude();
			post.longitude = parcel.getLongitude();
			Uri photoUri = parcel.getImageUri();
			// An empty Uri is treated as no photo, so the post later goes out as text.
			if (photoUri != null && !Uri.EMPTY.equals(photoUri))
			{
				post.photo = parcel.getImageUri();
			}
			post.user = DBUser.loadByCyvitiaId(parcel.getCyvitiaUserId());
			post.created = new Date();

			DBEventStream eventStream = new DBEventStream();
			eventStream.created = post.created;
			eventStream.entryType = DB_STREAM_ENTRY_TYPE.OutgoingPost;
			eventStream.event = post.event;
			// The post is saved first because the stream entry stores its row id in tableId; the
			// transaction keeps the two rows together.
			try
			{
				ActiveAndroid.beginTransaction();
				post.Save();
				eventStream.tableId = post.getId();
				eventStream.Save();
				ActiveAndroid.setTransactionSuccessful();
				CyvitiaService.broadcastOutboxChanged(ctx);
			}
			finally
			{
				ActiveAndroid.endTransaction();
			}

			// The send service is started only after the rows are committed; if the transaction
			// throws, control goes to the catch and no send is requested.
			Intent startService = new Intent(ctx, CyvitiaService.class);
			startService.setAction(CyvitiaService.ACTION_SEND_PENDING_QUEUE);
			ctx.startService(startService);

			if (receiver != null)
			{
				receiver.send(Activity.RESULT_OK, CyvitiaService.createResultBundle(intent));
			}
		}
		catch (Exception e)
		{
			CrashReporter.logError(LOG_TAG, "Failed to queue the post", e);

			if (receiver != null)
			{
				Bundle b = CyvitiaService.createResultBundle(intent);
				b.putSerializable("exception", e);
				receiver.send(Activity.RESULT_CANCELED, b);
			}
		}
	}

	/**
	 * Processes posts in the order the select returns them. An unauthorized response or a network
	 * IO failure stops the whole loop. A 500 or 400 response discards the post, and other errors
	 * leave it stored for the next run.
	 */
	static void processPendingPosts(Context ctx, String accessToken)
	{
		Environment env = Application.getEnvironment();

		List<DBOutboxPost> pendingPosts = new Select().from(DBOutboxPost.class).execute();
		if (pendingPosts == null || pendingPosts.size() == 0)
		{
			return;
		}

		final Set<String> updatedEvents = new LinkedHashSet<String>(10);
		for (DBOutboxPost post : pendingPosts)
		{
			try
			{
				// flags 0x10 and 8 mark posts that are only dropped; 2 marks a post to be sent,
				// 4 an uploaded photo and 0x20 a published post

				if ((post.flags & 0x10) != 0)
				{
					post.delete();
					continue;
				}

				if ((post.flags & 8) != 0)
				{
					post.delete();
					continue;
				}

				if ((post.flags & 2) != 0)
				{

					final boolean alreadyPosted = (post.flags & 0x20) != 0;
					if (!alreadyPosted)
					{
						// The server post id is saved at once, so a later failure in upload or
						// publish reuses it instead of creating another post.
						if (TextUtils.isEmpty(post.cyvitiaPostId))
						{ // create the post id only once
							Post postCreateResult = PostService.createPost(env, accessToken, post.event.cyvitiaEventId);
							post.cyvitiaPostId = postCreateResult.postId;
							if (postCreateResult.shortUrls != null)
							{
								post.shortUrls = new TypeUriMap(postCreateResult.shortUrls);
							}
							post.Save();
						}

						DBPost.TYPE upload_post_type = DBPost.TYPE.text;
						// pending uri - photo
						if (post.photo != null && !Uri.EMPTY.equals(post.photo))
						{
							upload_post_type = DBPost.TYPE.photo;
						}

						if (upload_post_type == DBPost.TYPE.photo && (post.flags & 4) == 0)
						{ // do upload only once
							PostService.uploadPhoto(ctx, env, accessToken, post.event.cyvitiaEventId, post.cyvitiaPostId, post.photo);
							post.flags |= 4;
							post.Save();
						}

						// Publishing needs the user photo path relative to the media server, so
						// the prefix length is cut off the front; with a 20-character prefix and a
						// 45-character photo URL, the last 25 characters remain.
						String mediaServerPrefix = env.serverSettings.getUrls().getMedia().toString();
						String temp = post.user.userPhoto.toString();
						String userPhotoPath = temp.substring(mediaServerPrefix.length(), temp.length());

						PostService.publishPost(env, accessToken, post.event.cyvitiaEventId, post.cyvitiaPostId, post.created, post.longitude, post.latitude, post.user.userName, userPhotoPath, upload_post_type == DBPost.TYPE.photo ? Post$TYPE.photo : Post$TYPE.text, post.text);
						// Marking the post as published before the stream fetch means a failure
						// further down never publishes it again.
						post.flags |= 0x20;
						post.Save();
					}

					// max(created) is read as milliseconds. With a local entry, the server is
					// asked for entries from that time with direction -1; with none, it is asked
					// from now with direction 0.
					Long l = AppHelper.executeLongQuery(new Select("max(created)").from(DBEventStream.class).where("event = ?", post.event.getId()));
					final int getStreamDirection;
					final Date getStreamDate;

					if (l != null)
					{
						getStreamDate = new Date(l.longValue());
						getStreamDirection = -1;
					}
					else
					{
						getStreamDate = new Date();
						getStreamDirection = 0;
					}

					List<EventStreamEntry> streamEntries = EventApi.getEventStream(env, accessToken, post.event.cyvitiaEventId, getStreamDate, getStreamDirection);
					// The outbox row and its outgoing stream entry are removed before the fetched
					// entries are stored.
					deleteOutboxPost(post);

					if (streamEntries.size() > 0)
					{
						EventUtils.saveStreamEntries(env, post.event, streamEntries, DBEventStream.class, null);
					}

					// The set keeps each event once, in first-seen order, so one broadcast goes
					// out per event however many of its posts were sent.
					updatedEvents.add(post.event.cyvitiaEventId);
					continue;
				}
				// a post without the send flag is deleted
				deleteOutboxPost(post);
			}
			catch (HttpStatusCodeException httpEx)
			{
				CrashReporter.logError(LOG_TAG, "Server failed to process pending post", httpEx);

				// A 500 or 400 drops this post with its stream entry. A 401 ends the run, since
				// every later post would use the same token.
				if (HttpStatus.INTERNAL_SERVER_ERROR.equals(httpEx.getStatusCode()) || HttpStatus.BAD_REQUEST.equals(httpEx.getStatusCode()))
				{
					deleteOutboxPost(post);
				}
				else if (HttpStatus.UNAUTHORIZED.equals(httpEx.getStatusCode()))
				{
					break;
				}
			}
			catch (RestClientException restEx) // on an IO exception don't even try to continue
			{
				// REST failures without an IO cause are logged, and the loop moves on to the next
				// post.
				if (restEx.contains(IOException.class))
				{
					Crashlytics.log(Log.ERROR, LOG_TAG, "Aborting queue processing due to a network issue.");
					break;
				}
				else
				{
					CrashReporter.logError(LOG_TAG, "Failed to process a pending post.", restEx);
				}
			}
			catch (Exception ex)
			{
				CrashReporter.logError(LOG_TAG, "Failed to process a pending post with ID: " + post.getId(), ex);
			}
		}
		pendingPosts.clear();
		for (String u : updatedEvents)
		{
			broadcastEventUpdate(ctx, u);
		}

		// The outbox-changed broadcast follows only when at least one post reached the send
		// branch.
		if (updatedEvents.size() > 0) CyvitiaService.broadcastOutboxChanged(ctx);

		updatedEvents.clear();
	}

	/**
	 * Removes the post and its outgoing stream entry, matched by event, table id and entry type,
	 * in one transaction so neither is left without the other.
	 */
	private static void deleteOutboxPost(DBOutboxPost post)
	{
		try
		{
			ActiveAndroid.beginTransaction();

			new Delete().from(DBEventStream.class).where("event = ?", post.event.getId()).and("tableId = ?", post.getId()).and("entryType = ?", DB_STREAM_ENTRY_TYPE.OutgoingPost).execute();
			post.delete();
			ActiveAndroid.setTransactionSuccessful();
		}
		finally
		{
			ActiveAndroid.endTransaction();
		}
	}

	private static final String LOG_TAG = OutboxHelper.class.getName();

}
