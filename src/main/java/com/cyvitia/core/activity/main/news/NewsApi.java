/*
 * Wraps the news REST endpoints and the local news tables. The fetch methods check their inputs,
 * call the server through the environment's RestTemplate and parse the JSON with its Gson.
 * updateNewsMeta and loadNews carry server counters onto news records, and saveComments writes
 * fetched comments to the database while collecting cells for the ones new to it. A missing reply
 * key is reported as INTERNAL_SERVER_ERROR with INVALID_SERVER_REPLY.
 */
package com.cyvitia.core.activity.main.news;

import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Update;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBNewsComment;
import com.cyvitia.core.datatype.jsonmodel.Meta;
import com.cyvitia.core.datatype.jsonmodel.News;
import com.cyvitia.core.datatype.jsonmodel.NewsComment;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class NewsApi {

    /**
     * Writes only the three counters on rows whose cyvitiaNewsId matches. When no row matches,
     * nothing changes.
     */
    public static void updateNewsMeta(String cyvitiaNewsId, Meta meta) {
        new Update(DBNews.class)
                .set("numComments = ?, numLikes = ?, numShares = ?", meta.numComments, meta.numLikes, meta.numShares)
                .where("cyvitiaNewsId = ?", cyvitiaNewsId).execute();
    }

    /**
     * Throws IllegalArgumentException for a null environment or date or for an empty token or ID.
     * URI variables are filled by position, so the arguments must follow the placeholder order
     * token, newsId, from, page.
     */
    public static List<NewsComment> fetchComments(Environment env, String token, String newsId, Date from, int page) {
        if (env == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(newsId) || from == null) {
            throw new IllegalArgumentException("Environment, token, newsId, from values are invalid");
        }
        RestTemplate rt = env.restTemplate;
        JsonObject jobj;
        String sFrom = env.formatDate(from);
        // A negative page leaves the page parameter out of the URL; zero and above are sent as
        // given.
        if (page < 0) {
            String uri = env.getApiUri("comments?token={token}&type=news&newsid={newsId}&datetime={from}&platform=android").toString();
            jobj = rt.getForObject(uri, JsonObject.class, token, newsId, sFrom);
        } else {
            String uri = env.getApiUri("comments?token={token}&type=news&newsid={newsId}&datetime={from}&page={page}&platform=android").toString();
            jobj = rt.getForObject(uri, JsonObject.class, token, newsId, sFrom, page);
        }
        if (!jobj.has("comments")) {
            throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
        }
        final Gson gson = env.gson;
        // The anonymous TypeToken subclass keeps the List<NewsComment> element type, which a plain
        // List.class would lose to erasure.
        final Type commentArrayType = new TypeToken<List<NewsComment>>() {
        }.getType();
        return gson.fromJson(jobj.getAsJsonArray("comments"), commentArrayType);
    }

    public static Meta fetchMeta(Environment env, String token, String newsId) {
        if (env == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(newsId)) {
            throw new IllegalArgumentException("Environment, token or newsId is invalid");
        }
        RestTemplate rt = env.restTemplate;
        // Here the news ID comes first and the token second, matching the placeholder order.
        String uri = env.getApiUri("news/{newsid}/meta?token={token}").toString();
        return rt.getForObject(uri, Meta.class, newsId, token);
    }

    public static NewsComment postComment(Environment env, String token, String newsId, Date date, String comment) {
        if (env == null || TextUtils.isEmpty(token) || date == null || TextUtils.isEmpty(newsId) ||
                TextUtils.isEmpty(comment)) {
            throw new IllegalArgumentException("One of the parameter values is invalid");
        }
        // Sent as a form body built from the multi-value map, with the date formatted by the
        // environment just as in fetchComments.
        Uri uri = env.getApiUri("comments");
        MultiValueMap<String, String> arg = new LinkedMultiValueMap<>();
        try {
            arg.add("token", token);
            arg.add("newsid", newsId);
            arg.add("type", "news");
            arg.add("created", env.formatDate(date));
            arg.add("body", comment);

            RestTemplate rt = env.restTemplate;
            JsonObject jobj = rt.postForObject(uri.toString(), arg, JsonObject.class);
            if (!jobj.has("comment")) {
                throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
            }
            return env.gson.fromJson(jobj.getAsJsonObject("comment"), NewsComment.class);
        } finally {
            // Runs whether the post succeeds, returns an unexpected reply or throws.
            arg.clear();
        }
    }

    /**
     * Returns null without any request when the news is not stored. Otherwise it fetches meta and
     * copies the three counters onto the loaded object only; unlike updateNewsMeta, nothing is
     * saved here.
     */
    public static DBNews loadNews(Environment env, String token, String newsId) {
        DBNews news = DBNews.loadByCyvitiaId(newsId);
        if (news != null) {
            Meta md = fetchMeta(env, token, newsId);
            news.numComments = md.numComments;
            news.numShares = md.numShares;
            news.numLikes = md.numLikes;
        }
        return news;
    }

    /**
     * Saves a list of news comments to the local DB and adds them to the provided list
     * of {@link CellItem} comments to be presented on the UI
     *
     * @param news          Local DB instance of news. @see {@link com.cyvitia.core.datatype.dbmodel.DBNews}
     * @param comments      List of News comments received as response. @see {@link NewsComment}
     * @param uiCommentList List of {@link CellItem} comments to be presented on user interface
     */
    public static void saveComments(Environment env, DBNews news, List<NewsComment> comments, Collection<CellItem> uiCommentList) {
        DBNewsComment dbcomment;
        boolean isNew;
        // All inserts run inside one transaction that endTransaction closes even on failure. The
        // running count is handed to AppHelper.commitBatchIfFull after each insert.
        try {
            ActiveAndroid.beginTransaction();
            int opCount = 0;
            for (NewsComment jc : comments) {
                // A comment whose ID is already stored is neither saved again nor added to
                // uiCommentList. Example: 15 fetched comments of which 5 exist locally give 10
                // inserts and 10 new cells with view type 6.
                if (isNew = (dbcomment = DBNewsComment.loadByCyvitiaId(jc.commentId)) == null) {
                    dbcomment = new DBNewsComment();
                    DataTypeUtils.populateFromJsonCommentBase(env, dbcomment, jc);
                    dbcomment.news = news;
                    dbcomment.Save();
                    opCount = AppHelper.commitBatchIfFull(opCount);
                }
                if (isNew) {
                    uiCommentList.add(new CellItem(6, dbcomment));
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public static News fetchNews(Environment env, String token, String newsId) {
        if (env == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(newsId)) {
            throw new IllegalArgumentException("Environment, token or post id values are invalid");
        }

        final Uri uri = env.getApiUri("news/{postId}?token={token}");
        final RestTemplate rt = env.restTemplate;
        JsonObject jobj = rt.getForObject(uri.toString(), JsonObject.class, newsId, token);
        // The news object sits under "newsItem" in the reply; without that key the call throws
        // instead of returning null.
        if (!jobj.has("newsItem")) {
            throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
        }
        return env.gson.fromJson(jobj.get("newsItem"), News.class);
    }

    /**
     * Concrete TypeToken for parsing a JSON array of news into List<News>.
     */
    public static final class NewsListType extends TypeToken<List<News>> {}

}
