/*
 * Builds the cell list for one forum topic: the topic with its first post, then its replies. The
 * local loader reads the stored topic, its first post and the replies linked through the post
 * stream, ordered by posting time. The remote loader first fetches and stores the topic if it is
 * not known, then requests a page of posts. It stores new posts and post-stream rows in one
 * transaction and returns cells for what it added. On a refresh it clears the topic's standard
 * post stream and starts the list with the topic cell.
 */
package com.cyvitia.core.activity.main.forum;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.api.ForumApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.datatype.dbmodel.DBForumPostStream;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.jsonmodel.ForumPost;
import com.cyvitia.core.datatype.jsonmodel.ForumTopic;
import com.cyvitia.core.datatype.jsonmodel.ForumTopicPosts;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.http.HttpStatus;

public final class ForumStreamHelper {
	/**
	 * Forum post loader that retrieves forum posts of the given forum topic
	 * argument.
	 * 
	 * @see LoggingLoader
	 */
	public static class DBLoaderForumTopicPosts extends LoggingLoader {
		/**
		 * Only the server topic id is passed; loadData reads it back under the same key.
		 */
		public static Bundle buildArguments(final String topicId) {
			final Bundle args = new Bundle();
			args.putString("topic_id", topicId);

			return args;
		}

		public DBLoaderForumTopicPosts(final Context context, final Bundle args) {
			super(context, args);
		}

		@Override
		protected final Object loadData() {
			final String topicId = this.args.getString("topic_id");

			Collection<CellItem> resultItems;
			// A topic that is not stored, or one whose first post is missing, gives an empty list
			// rather than a partial one.
			DBForumTopic topic = DBForumTopic.loadByCyvitiaId(topicId);
			if (topic == null) {
				resultItems = Collections.emptyList();
			} else {
				final DBForumPost firstPost = DBForumPost.loadByCyvitiaId(topic.firstPostId);
				if (firstPost == null) {
					resultItems = Collections.emptyList();
				} else {
					// Load all stored replies in posting order.
					final List<DBForumPost> replyPosts = new Select().from(DBForumPost.class)
					.innerJoin(DBForumPostStream.class).on("ForumPostStream.forumPost=ForumPost._id")
					.where("ForumPostStream.forumTopic=?", topic.getId()).orderBy("posted asc").execute();

					// Room for the topic cell, the replies header and one cell per reply.
					resultItems = new ArrayList<CellItem>(2 + replyPosts.size());
					resultItems.add(new CellItem(24, topic, firstPost));

					// The replies header is added only when at least one reply exists.
					if (replyPosts.size() > 0) {
						resultItems.add(new CellItem(18, StringResources.replies));

						for (final DBForumPost dbForumPost : replyPosts) {
							resultItems.add(new CellItem(25, dbForumPost));
						}
					}
				}
			}

			return resultItems;
		}
	}

	/**
	 * Forum post loader that retrieves forum posts of the given forum topic
	 * argument. In addition, this subclass is able to fetch more forum posts
	 * from the cyvitia server.
	 * 
	 * @see LoggingLoader
	 */
	public static class RemoteLoaderForumTopicPosts extends LoggingLoader {
		public static Bundle buildArguments(final String topicId) {
			final Bundle args = new Bundle();
			args.putString("topic_id", topicId);

			return args;
		}

		public RemoteLoaderForumTopicPosts(final Context context, final Bundle args) {
			super(context, args);
		}

		@Override
		protected final Object loadData() {
			return loadPosts();
		}

		private Collection<CellItem> loadPosts() {

			final String topicId = this.args.getString("topic_id");
			// May be null; loadPosts then fetches and stores the topic before loading its posts.
			DBForumTopic topic = DBForumTopic.loadByCyvitiaId(topicId);

			final Environment environment = Application.getEnvironment();
			final String deviceToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
			// Fetch the topic from the server when it is not stored yet.
			if (topic == null) {
				// All three values are needed to build the request, so missing ones fail before
				// any network call.
				if ((environment == null) || TextUtils.isEmpty(deviceToken) || TextUtils.isEmpty(topicId)) {
					throw new IllegalArgumentException("Environment, token or forum topic values are invalid");
				}

				final Uri requestUri = environment.getApiUri("forum/{topicid}?token={token}");
				// RestTemplate fills the {topicid} and {token} placeholders from the trailing
				// arguments, in order.
				final JsonObject response = environment.restTemplate.getForObject(requestUri.toString(),
				JsonObject.class, topicId, deviceToken);

				// A reply without a "topic" member is reported as an invalid server reply.
				if (!response.has("topic")) {
					throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, SERVER_ERROR.INVALID_SERVER_REPLY);
				}

				final ForumTopic topicJson = environment.gson.fromJson(response.getAsJsonObject("topic"),
				ForumTopic.class);

				final Uri mediaUri = environment.serverSettings.getUrls().getMedia();
				topic = new DBForumTopic();
				topic.cyvitiaTopicId = topicJson.topicId;
				DataTypeUtils.populateFromJsonForumTopic(topic, topicJson, mediaUri);

				// The new topic is saved on its own, so its row id exists before posts and stream
				// rows refer to it.
				try {
					ActiveAndroid.beginTransaction();

					topic.Save();

					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			}

			Collection<CellItem> resultItems;
			// Only valid server ids are fetched remotely.
			if (!CyvitiaService.isValidObjectId(topicId)) {
				resultItems = Collections.emptyList();
			} else {
				final int direction = this.args.getInt("arg_request_direction");
				// The cursor date stays at now; paging relies on the page index.
				final Date createdBefore = new Date();
				boolean isRefresh = true;
				int maxPage = 0;
				// Directions 1 and 2 keep the refresh defaults of page 0; every other value pages
				// on.
				switch (direction) {
					case 1:
					case 2:
						break;

					default:
						// The +1 counts the first post with the stored replies: 49 replies give
						// 50, and 50 / 25 is page 2.
						final int rowCount = new Select().from(DBForumPostStream.class)
						.where("forumTopic=?", topic.getId()).and("postType=?", DBForumPostStream.TYPE.standard.name())
						.count() + 1;

						maxPage = rowCount / 25;
						isRefresh = false;
						break;
				}

				final ForumTopicPosts topicPosts = ForumApi.getForumPosts(environment, deviceToken, topicId,
				createdBefore, maxPage);

				final Uri mediaUri = environment.serverSettings.getUrls().getMedia();

				resultItems = new LinkedList<CellItem>();

				DBForumPost firstPost;
				// A first post that comes back from the server is stored if its server id is not
				// known yet.
				if (topicPosts.forumPost != null) {
					firstPost = DBForumPost.loadByCyvitiaId(topicPosts.forumPost.postId);
					if (firstPost == null) {
						firstPost = new DBForumPost();
						firstPost.cyvitiaPostId = topicPosts.forumPost.postId;
						firstPost.topic = topic;
						DataTypeUtils.populateFromJsonForumPost(firstPost, topicPosts.forumPost, mediaUri);
						firstPost.Save();
					}
				} else {
					// Without a first post in the reply the stored one is used, if there is one.
					firstPost = DBForumPost.loadByCyvitiaId(topic.firstPostId);
				}

				try {
					ActiveAndroid.beginTransaction();

					// Saves the first post inside the transaction when it has no row id yet.
					if ((firstPost != null) && (firstPost.getId() == null)) {
						firstPost.Save();
					}

					// Only this topic's standard stream rows are removed; the post rows stay and
					// are matched again below.
					if (isRefresh) {
						new Delete().from(DBForumPostStream.class).where("ForumPostStream.forumTopic=?", topic.getId())
						.and("ForumPostStream.postType=?", DBForumPostStream.TYPE.standard.name()).execute();

						// Topic post first, then replies.
						if (firstPost != null) {
							resultItems.add(new CellItem(24, topic, firstPost));
						}
					}

					if (topicPosts.forumReplies.length > 0) {
						// The replies header comes only with a refresh, because paged cells are
						// appended after an existing header.
						if (isRefresh) {
							resultItems.add(new CellItem(18, StringResources.replies));
						}

						int noOfOperations = 0;
						for (final ForumPost post : topicPosts.forumReplies) {
							DBForumPostStream postStream = null;

							// Get forum post
							DBForumPost forumPost = DBForumPost.loadByCyvitiaId(post.postId);
							if (forumPost == null) {
								forumPost = new DBForumPost();
								forumPost.cyvitiaPostId = post.postId;
								forumPost.topic = topic;
								DataTypeUtils.populateFromJsonForumPost(forumPost, post, mediaUri);
								forumPost.Save();
							} else {
								// For a known post, its stream row for this topic is looked up;
								// after a refresh the stream was cleared, so every reply gets a
								// new row and a cell.
								postStream = new Select().from(DBForumPostStream.class).where("forumTopic=?", topic.getId())
								.and("forumPost=?", forumPost.getId()).executeSingle();
							}

							if (postStream == null) {
								postStream = new DBForumPostStream();
								postStream.forumTopic = topic;
								postStream.forumPost = forumPost;
								postStream.postType = DBForumPostStream.TYPE.standard;
								postStream.Save();

								// Only replies that gained a stream row are returned, so pages
								// that overlap add no duplicate cells.
								resultItems.add(new CellItem(25, forumPost));
							}

							// The returned count is carried into the next iteration.
							noOfOperations = AppHelper.commitBatchIfFull(noOfOperations);
						}
					}

					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			}

			return resultItems;
		}
	}
}
