/*
 * Fetches new comments for a post or news item from the server, stores them in the local database
 * and returns just the fetched cells, sorted by creation time. loadData delegates to loadComments.
 * loadComments checks for an access token and network, then picks a date and page from the newest
 * stored comment and the request direction. It then calls the comment and meta endpoints,
 * refreshes the stored counters and saves the comments. A post missing locally is fetched and
 * saved before its comments, and loadedItem and request stay set for the caller after each load.
 */
package com.cyvitia.core.activity.main.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.activity.main.news.NewsApi;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.datatype.dbmodel.DBCommentBase;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBNewsComment;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBPostComment;
import com.cyvitia.core.datatype.jsonmodel.Meta;
import com.cyvitia.core.datatype.jsonmodel.NewsComment;
import com.cyvitia.core.datatype.jsonmodel.PostComment;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.springframework.http.HttpStatus;

public class CommentStreamHelper$RemoteCommentsLoader extends LoggingLoader {

    /**
     * Decoded from the ":request" ordinal on every load; null until the first load runs.
     */
    public CommentStreamHelper$RemoteCommentsLoader$Request request = null;
    public Model loadedItem;

    public CommentStreamHelper$RemoteCommentsLoader(Context ctx, Bundle args) {
        super(ctx, args);
        /* Page size used to compute the page to request in loadComments() */
        this.args.putInt("arg_request_page_size", 15);
    }

    /**
     * Creates parameters for initializing the loader
     * @param eventId Cyvitia event ID for which comments are to be loaded
     * @param postId Cyvitia post ID for which comments are to be loaded
     * @param postClass   DBPost.class or DBNews.class to indicate whether the comments are related
     *                    to Post Feed or News Feed respectively
     * @param request   One of the values from {Request#FromBottom}, {Request#FromTop}
     */
    public static Bundle createArgs(String eventId, String postId, Class<? extends Model> postClass, CommentStreamHelper$RemoteCommentsLoader$Request request) {
        // The request is stored by ordinal, so reordering FromBottom and FromTop changes what
        // saved bundles mean, and a null request throws NullPointerException here. The event ID
        // under "cyvitia_event_id" is read only when the post must be fetched.
        final Bundle args = new Bundle();
        args.putString("cyvitia_event_id", eventId);
        args.putString("event_id", postId);
        args.putSerializable("post_class", postClass);
        args.putInt(":request", request.ordinal());
        return args;
    }

    /**
     * Orders comment cells by their created date, and cells whose data is not a DBCommentBase
     * throw ClassCastException. Two comments with the same created value compare as equal, so a
     * TreeSet built with this keeps only the first one added.
     */
    private static final Comparator commentOrder = new Comparator<CellItem>() {
        @Override
        public int compare(CellItem lhs, CellItem rhs) {
            DBCommentBase c1 = (DBCommentBase) lhs.data;
            DBCommentBase c2 = (DBCommentBase) rhs.data;
            return c1.created.compareTo(c2.created);
        }
    };

    private Collection<CellItem> loadComments() {
        /* The request direction and the page size are read from the arguments.
         * A post that is missing from the local DB is fetched and saved first.
         */

        Date date;
        int page = -1;
        // A missing ":request" entry reads as 0, which selects the first constant, FromBottom.
        request = CommentStreamHelper$RemoteCommentsLoader$Request.values()[args.getInt(":request")];
        // The constructor puts 15 under this key, replacing any value the bundle held.
        int requestedLimit = args.getInt("arg_request_page_size");
        loadedItem = null;
        final Environment env = Application.getEnvironment();
        String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
        // Both checks run before any database or network work. An empty token raises UNAUTHORIZED
        // and having no network raises BAD_GATEWAY.
        if (TextUtils.isEmpty(token)) {
            throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED, NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN);
        }
        if (!NetUtils.isNetworkAvailable(getContext())) {
            throw NetUtils.createHttpException(HttpStatus.BAD_GATEWAY, NetUtils.SERVER_ERROR.BAD_GATEWAY);
        }
        final Class clazz = (Class) args.getSerializable("post_class");
        final String cyvitiaEventId;
        Collection<CellItem> dataset = Collections.emptyList();
        if (DBPost.class == clazz) {
            final String cyvitiaPostId = args.getString("event_id");
            DBPost post = DBPost.loadByCyvitiaId(cyvitiaPostId);
            Long latestDate;
            // Only the post path fetches a missing item. The event ID is required for that
            // request, and the fetched post is saved in its own transaction so it has a local ID
            // for the comment queries below.
            if (post == null) {
                cyvitiaEventId = args.getString("cyvitia_event_id");
                if (TextUtils.isEmpty(cyvitiaEventId)) {
                    throw new IllegalArgumentException("Cyvitia event ID not specified.");
                }
                post = EventUtils.fetchPost(env, token, cyvitiaEventId, cyvitiaPostId);
                try {
                    ActiveAndroid.beginTransaction();
                    post.Save();
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
            loadedItem = post;
            // For an ID that fails this check no request is made and the empty list is returned,
            // though loadedItem is already set.
            if (CyvitiaService.isValidObjectId(cyvitiaPostId)) {
                switch (request) {
                    // FromBottom leaves page at -1 when comments are stored and asks from the
                    // newest stored date. A null max result counts as no stored comments and gives
                    // the current time with page 0.
                    case FromBottom:
                        latestDate = AppHelper.executeLongQuery(new Select("max(created)").from(DBPostComment.class).where("post=?", post.getId()));
                        if (latestDate != null) {
                            date = new Date(latestDate);
                        } else {
                            date = new Date();
                            page = 0;
                        }
                        break;
                    // FromTop derives the page from how many comments are stored. Example: 31
                    // stored comments with a page size of 15 give page 31 / 15 = 2 by integer
                    // division, and with none stored the date is now and page is 0.
                    case FromTop:
                    default:
                        latestDate = AppHelper.executeLongQuery(new Select("max(created)").from(DBPostComment.class).where("post=?", post.getId()));
                        if (latestDate != null) {
                            date = new Date(latestDate);
                            int commentsCount = new Select().from(DBPostComment.class).where("post=?", post.getId()).count();
                            page = commentsCount / requestedLimit;
                        } else {
                            date = new Date();
                            page = 0;
                        }
                        break;
                }
                final List<PostComment> comments = CommentRepository.fetchComments(env, token, post.cyvitiaPostId, date, page);
                // Counters are fetched and written back on every load, even when no comments come
                // back.
                Meta meta = CommentRepository.fetchPostMeta(env, token, post.event.cyvitiaEventId, post.cyvitiaPostId);
                CommentRepository.updatePostMeta(post.cyvitiaPostId, meta);
                if (comments.size() > 0) {
                    // The TreeSet sorts the cells that saveComments adds by created date. When the
                    // server returns nothing, the empty immutable list from above is returned.
                    dataset = new TreeSet<>(commentOrder);
                    CommentRepository.saveComments(env, post, comments, dataset);
                    // The response list is emptied once its comments are saved; it is not used
                    // again.
                    comments.clear();
                }
            }
        } else if (DBNews.class == clazz) {
            // A news item is not fetched when it is missing locally, and the news ID is held in
            // cyvitiaEventId for the checks below.
            final DBNews news = DBNews.loadByCyvitiaId(cyvitiaEventId = args.getString("event_id"));
            loadedItem = news;
            if (CyvitiaService.isValidObjectId(cyvitiaEventId)) {
                Long latestDate;
                switch (request) {
                    case FromBottom:
                        latestDate = AppHelper.executeLongQuery(new Select("max(created)").from(DBNewsComment.class).where("news=?", news.getId()));
                        if (latestDate != null) {
                            date = new Date(latestDate);
                        } else {
                            date = new Date();
                            page = 0;
                        }
                        break;
                    case FromTop:
                    default:
                        latestDate = AppHelper.executeLongQuery(new Select("max(created)").from(DBNewsComment.class).where("news=?", news.getId()));
                        if (latestDate != null) {
                            date = new Date(latestDate);
                            int commentsCount = new Select().from(DBNewsComment.class).where("news=?", news.getId()).count();
                            page = commentsCount / requestedLimit;
                        } else {
                            date = new Date();
                            page = 0;
                        }
                        break;
                }
                // NewsApi.fetchComments drops the page parameter when page is -1, so FromBottom
                // with stored comments asks by date only.
                final List<NewsComment> comments = NewsApi.fetchComments(env, token, news.cyvitiaNewsId, date, page);
                Meta md = NewsApi.fetchMeta(env, token, news.cyvitiaNewsId);
                NewsApi.updateNewsMeta(news.cyvitiaNewsId, md);
                CommentRepository.updatePostMeta(news.cyvitiaNewsId, md);
                if (comments.size() > 0) {
                    dataset = new TreeSet<>(commentOrder);
                    // NewsApi.saveComments adds cells only for comments not already stored, so the
                    // returned set holds just the comments that are new to this device.
                    NewsApi.saveComments(env, news, comments, dataset);
                    comments.clear();
                }
            }
        } else {
            throw new IllegalArgumentException("Unsupported class to load latest comments data");
        }
        return dataset;
    }

    @Override
    protected final Object loadData() {
        return loadComments();
    }

}
