/*
 * Wraps the comment and post-meta REST calls made through the environment's RestTemplate and Gson,
 * and writes their results into the ActiveAndroid database. Counters from fetchPostMeta are used
 * by refreshPost, which sets them only on the loaded DBPost object without saving it;
 * updatePostMeta writes a given Meta straight to the matching post row. fetchComments returns
 * comment DTOs, and saveComments inserts them in one transaction, reporting each new one as a cell
 * item of type 6. fetchPostMeta, fetchComments and postComment check their arguments and throw
 * IllegalArgumentException before any request is made.
 */
package com.cyvitia.core.activity.main.comment;

import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Update;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBPostComment;
import com.cyvitia.core.datatype.jsonmodel.Meta;
import com.cyvitia.core.datatype.jsonmodel.PostComment;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class CommentRepository {

	/**
	 * Copies the server counters onto the local post row matched by cyvitiaPostId; no row changes
	 * if the id is unknown.
	 */
	public static void updatePostMeta(String postId, Meta meta) {
		new Update(DBPost.class)
		.set("numComments = ?, numLikes = ?, numShares = ?", meta.numComments, meta.numLikes, meta.numShares)
		.where("cyvitiaPostId = ?", postId).execute();
	}

	public static Meta fetchPostMeta(Environment env, String token, String eventId, String postId) {
		if (env == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(postId) || TextUtils.isEmpty(eventId)) {
			throw new IllegalArgumentException("Environment, token, postId, eventId values are invalid");
		}
		RestTemplate restTemplate = env.restTemplate;
		// The trailing arguments fill the {eventid}, {postid} and {token} placeholders in that
		// order.
		return restTemplate.getForObject(env.getApiUri("events/{eventid}/stream/{postid}/meta?token={token}").toString(), Meta.class, eventId, postId, token);	
	}

	public static List<PostComment> fetchComments(Environment env, String token, String postId, Date from, int page) {
		if (env == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(postId) || from == null) {
			throw new IllegalArgumentException("Environment, token, postId, from values are invalid");
		}
		RestTemplate restTemplate = env.restTemplate;
		// The from date is sent as the datetime filter in the format env.formatDate produces; no
		// event id is part of this request.
		final String fromStr = env.formatDate(from);

		// A negative page requests the comments without paging
		final JsonObject commentsJson;
		if(page < 0) {
			commentsJson = restTemplate.getForObject(env.getApiUri("comments?token={token}&type=post&postid={postid}&datetime={fromStr}&platform=android").toString(), JsonObject.class, token, postId, fromStr);
		} else {
			// With a page of zero or more, for example page 0, the page value fills the extra
			// {page} placeholder as the fifth URI variable.
			commentsJson = restTemplate.getForObject(env.getApiUri("comments?token={token}&type=post&postid={postid}&datetime={fromStr}&page={page}&platform=android").toString(), JsonObject.class, token, postId, fromStr, page);
		} 
		// A reply without a comments array is reported as an invalid server reply rather than as
		// an empty list; an empty array still yields an empty list.
		if(commentsJson.has("comments")) {
			return env.gson.fromJson(commentsJson.getAsJsonArray("comments"), new TypeToken<List<PostComment>>(){}.getType());
		}
		throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
	}
	
	/**
	 * Sends the comment as form fields and returns the server's stored copy parsed from the
	 * reply's comment object; env and created must be non-null and every string argument
	 * non-empty.
	 */
	public static PostComment postComment(Environment env, String token, String eventId, String postId, Date created, String body) {
		if (env == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(postId) || created == null || TextUtils.isEmpty(eventId) || TextUtils.isEmpty(body)) {
			throw new IllegalArgumentException("One of the parameter values is invalid");
		}
		RestTemplate restTemplate = env.restTemplate;
		final Uri uri = env.getApiUri("comments");
		MultiValueMap<String, String> requestEntity = new LinkedMultiValueMap<String, String>();
		final PostComment result;
		try {
		requestEntity.add("token", token);
		requestEntity.add("eventid", eventId);
		requestEntity.add("postid", postId);
		requestEntity.add("type", "post");
		requestEntity.add("created", env.formatDate(created));
		requestEntity.add("body", body);
		JsonObject mainJson = restTemplate.postForObject(uri.toString(), requestEntity, JsonObject.class);
		if (mainJson.has("comment")) {
			JsonObject comment = mainJson.getAsJsonObject("comment");
			result = env.gson.fromJson(comment, PostComment.class);
		} else {
			throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
		}
		} finally {
			// The form map is cleared whether the request succeeds or throws; result is only
			// assigned on the success path, so the return below is reached only with a parsed
			// comment.
			requestEntity.clear();
		}
		return result;
	}

	/**
	 * Returns null without any request when no local post has this id; otherwise the fetched
	 * counters are set on the returned object only, and the row is not saved here.
	 */
	public static DBPost refreshPost(Environment environment, String token, String postId) {
		DBPost post = DBPost.loadByCyvitiaId(postId);
		if(post != null) {
			Meta meta = fetchPostMeta(environment, token, post.event.cyvitiaEventId, postId);
			post.numComments = meta.numComments;
			post.numShares = meta.numShares;
			post.numLikes = meta.numLikes;
		}
		return post;
	}

	/** Stores comments not yet in the database and adds a cell item for each newly stored one. */
	public static void saveComments(Environment environment, DBPost post, List<PostComment> commentDTOs, Collection<CellItem> cellItems) {
		try {
			// One transaction covers the whole list; commitBatchIfFull receives the running count
			// after each save, and the value it returns becomes the new count.
			ActiveAndroid.beginTransaction();
			int commitCounter = 0;
			for(PostComment commentDTO : commentDTOs) {
				boolean isNewItem = false;
				DBPostComment comment = DBPostComment.loadByCyvitiaId(commentDTO.commentId);
				// Comments already stored under this cyvitia id are skipped and produce no cell
				// item.
				if(comment == null) {
					isNewItem = true;
					comment = new DBPostComment();
					DataTypeUtils.populateFromJsonCommentBase(environment, comment, commentDTO);
					comment.post = post;
					comment.Save();
					commitCounter = AppHelper.commitBatchIfFull(commitCounter);
				}
				if(isNewItem) {
					cellItems.add(new CellItem(6, comment));
				}
			}
			// endTransaction runs in the finally block either way, so an exception from a lookup
			// or save never leaves the transaction open.
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

}
