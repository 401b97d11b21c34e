/*
 * Sends a like or unlike for a post, news item or forum topic in the background, then reloads the
 * item, sets or clears its liked bit and saves it locally. run calls performLike, which branches
 * on the request's runtime type. onResult hands the request and any exception to ActionCache. The
 * reloaded item is stored back on the request object, so the completion handler can read it there.
 */
package com.cyvitia.core.application;

import android.net.Uri;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.main.comment.CommentRepository;
import com.cyvitia.core.activity.main.forum.ForumUtils;
import com.cyvitia.core.activity.main.news.NewsApi;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

final class LikeTask extends LoggingAsyncTask {
	private final LikeRequest likeItem;

	LikeTask(LikeRequest likeItem) {
		this.likeItem = likeItem;
	}

	@Override
	protected final void onResult(Object result) {
		// Runs on both success and failure; the loaded post, news item or topic is read from the
		// request object itself.
		ActionCache.onRequestCompleted(likeItem, exception);
	}

	@Override
	protected final Object run(Object[] params) {
		return performLike();
	}

	private Void performLike() {
		Environment env = Application.getEnvironment();
		String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
		String userId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
		// A missing environment, token or user id is thrown as an HTTP 401 with
		// INVALID_ACCESS_TOKEN, so it reaches onResult like an expired login.
		if (env == null
			|| TextUtils.isEmpty(token)
			|| TextUtils.isEmpty(userId)
			) {
			throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED, NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
		}
		LikeRequest likeItem = this.likeItem;
		// Checks run in this order: PostReportItem, then NewsReportItem, then LikeTopicRequest.
		// Any other subtype throws IllegalArgumentException.
		if (likeItem instanceof PostReportItem) {
			PostReportItem report = (PostReportItem) likeItem;
			String eventId = report.topicId;
			String postId = report.postId;
			boolean liked = report.liked;
			if (env == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(postId) || TextUtils.isEmpty(eventId)) {
				throw new IllegalArgumentException("Environment, token event or post id is invalid");
			}
			// liked selects the like endpoint, otherwise unlike; both take the same form fields.
			Uri uri = liked ? env.getApiUri("like") : env.getApiUri("unlike");
			MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
			try {
				form.add("token", token);
				form.add("eventid", eventId);
				form.add("postid", postId);
				form.add("type", "post");
				// If this post throws, the refresh and local save are skipped and the exception
				// leaves run.
				env.restTemplate.postForObject(uri.toString(), form, String.class);
			} finally {
				form.clear();
			}
			// The post is fetched again after the change, not edited from the local copy.
			DBPost post = CommentRepository.refreshPost(env, token, report.postId);
			if (post != null) {
				if (report.liked) {
					// Bit 1 is the liked bit. A like turns flags 6 into 7, and an unlike turns 7
					// into 6; other bits stay as they are.
					post.flags |= 1;
				} else {
					post.flags &= ~1;
				}
				post.Save();
			} else {
				Crashlytics.log(6, getClass().getName(), "No post data stored locally!!");
			}
			// May be null when the refresh returned nothing; the completion handler reads it from
			// here.
			report.post = post;
		} else if (likeItem instanceof NewsReportItem) {
			NewsReportItem report = (NewsReportItem) likeItem;
			String newsId = report.newsId;
			boolean liked = report.liked;
			if (env == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(newsId)) {
				throw new IllegalArgumentException("Environment, token or news id is invalid");
			}
			Uri uri = liked ? env.getApiUri("like") : env.getApiUri("unlike");
			MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
			try {
				form.add("token", token);
				form.add("newsid", newsId);
				form.add("type", "news");
				env.restTemplate.postForObject(uri.toString(), form, String.class);
			} finally {
				form.clear();
			}
			// Follows the same steps as for posts: the form carries newsid, then the news item is
			// reloaded, bit 1 is updated and the item is saved.
			DBNews news = NewsApi.loadNews(env, token, report.newsId);
			if (news != null) {
				if (report.liked) {
					news.flags |= 1;
				} else {
					news.flags &= ~1;
				}
				news.Save();
			} else {
				Crashlytics.log(6, getClass().getName(), "No news data stored locally!!");
			}
			report.news = news;
		} else {
			if (!(likeItem instanceof LikeTopicRequest)) {
				throw new IllegalArgumentException("Unsupported likable item");
			}
			LikeTopicRequest request = (LikeTopicRequest) likeItem;
			String topicId = request.topicId;
			boolean liked = request.liked;
			if (env == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(topicId)) {
				throw new IllegalArgumentException("Environment, token or topic id is invalid");
			}
			Uri uri = liked ? env.getApiUri("like") : env.getApiUri("unlike");
			MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
			try {
				form.add("token", token);
				form.add("topicid", topicId);
				form.add("type", "topic");
				env.restTemplate.postForObject(uri.toString(), form, String.class);
			} finally {
				form.clear();
			}
			DBForumTopic topic = ForumUtils.loadTopic(env, token, request.topicId);
			if (topic != null) {
				if (request.liked) {
					// Topics use DBForumTopic.FLAG_LIKED in place of the literal 1.
					topic.flags |= DBForumTopic.FLAG_LIKED;
				} else {
					topic.flags &= ~DBForumTopic.FLAG_LIKED;
				}
				topic.Save();
			} else {
				Crashlytics.log(6, getClass().getName(), "No forum topic data stored locally!!");
			}
			request.topic = topic;
		}
		return null;
	}
}
