/*
 * Builds, from the local database only, the list of cells a comment screen shows for one post or
 * news item. The list holds the item itself, an optional load-older cell, a comments header, then
 * each stored comment oldest first. createArgs packs the bundle and loadData reads it back.
 * loadData also leaves the found post or news in loadedItem for the caller, or null when it is not
 * stored.
 */
package com.cyvitia.core.activity.main.comment;

import android.content.Context;
import android.os.Bundle;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBNewsComment;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBPostComment;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class CommentStreamHelper$DBCommentsLoader extends LoggingLoader {

    /**
     * Set by loadData to the DBPost or DBNews it found; reset to null at the start of every load,
     * so it stays null when the item is missing.
     */
    public Model loadedItem;

    public CommentStreamHelper$DBCommentsLoader(Context ctx, Bundle args) {
        super(ctx, args);
    }

    /**
     * Creates parameters for initializing the loader
     * @param eventId Cyvitia event ID for which comments are to be loaded
     * @param postId  Cyvitia post ID for which comments are be loaded
     * @param postClass DBPost.class or DBNews.class to indicate whether the comments are related
     *                  to Post Feed or News Feed respectively
     */
    public static Bundle createArgs(String eventId, String postId, Class<? extends Model> postClass) {
        // The post ID ends up under "event_id", the key loadData reads. The class is stored as a
        // Serializable and compared by identity later, so only DBPost.class and DBNews.class load.
        final Bundle args = new Bundle();
        args.putString("event_id", eventId);
        args.putString("event_id", postId);
        args.putSerializable("post_class", postClass);
        return args;
    }

    /** Loads comments from local DB */
    @Override
    protected final Object loadData() {
        final Class clazz = (Class) args.getSerializable("post_class");
        // Cleared first so a load that finds nothing does not expose the item from an earlier run.
        loadedItem = null;
        final String cyvitiaPostId = args.getString("event_id");
        final List<CellItem> dataset;
        if (DBPost.class == clazz) {
            final DBPost post = DBPost.loadByCyvitiaId(cyvitiaPostId);
            if (post == null) {
                // Immutable empty list: no cells at all, not even a header, when the post is not
                // stored locally.
                dataset = Collections.emptyList();
            } else {
                loadedItem = post;
                final List<DBPostComment> comments = new Select().from(DBPostComment.class)
                        .where("post = ?", post.getId())
                        .orderBy("created asc").execute();
                // Checked after the query and before building cells, so a load that is no longer
                // wanted stops with an exception instead of returning a list.
                if (isAbandoned() || isReset()) {
                    throw new CancellationException("Looks like the loaded data is not needed anymore");
                }
                dataset = new LinkedList<>();
                int viewtype;
                // Photo posts get view type 1 and all other post types get 2; news items use 3
                // below.
                if (DBPost.TYPE.photo.equals(post.type)) {
                    viewtype = 1;
                } else {
                    viewtype = 2;
                }
                dataset.add(new CellItem(viewtype, post));
                // With no stored comments only the post cell is returned, even if numComments is
                // above zero. Example: numComments 20 and 8 stored comments give 1 post cell, 1
                // load-older cell, 1 header and 8 comment cells, 11 in all; with 8 of 8 the
                // load-older cell is left out.
                if (comments.size() > 0) {
                    if (post.numComments > comments.size()) { // There are more comments to fetch
                        dataset.add(new CellItem(4, StringResources.load_older_comments));
                    }
                    dataset.add(new CellItem(5, StringResources.comments));
                    for (DBPostComment comment : comments) {
                        dataset.add(new CellItem(6, comment));
                    }
                }
            }
        } else if (DBNews.class == clazz) {
            final DBNews news = DBNews.loadByCyvitiaId(cyvitiaPostId);
            if (news == null) {
                dataset = Collections.emptyList();
            } else {
                loadedItem = news;
                final List<DBNewsComment> comments = new Select().from(DBNewsComment.class)
                        .where("news = ?", news.getId())
                        .orderBy("created asc").execute();
                if (isAbandoned() || isReset()) {
                    throw new CancellationException("Looks like the loaded data is not needed anymore");
                }
                dataset = new LinkedList<>();
                dataset.add(new CellItem(3, news));
                // Same layout as the post branch, with the news cell first.
                if (comments.size() > 0) {
                    if (news.numComments > comments.size()) { // There are more comments to fetch
                        dataset.add(new CellItem(4, StringResources.load_older_comments));
                    }
                    dataset.add(new CellItem(5, StringResources.comments));
                    for (DBNewsComment comment : comments) {
                        dataset.add(new CellItem(6, comment));
                    }
                }
            }
        } else {
            // Any other class, or a missing "post_class" entry, ends the load here.
            throw new IllegalArgumentException("Unsupported class to load local DB data");
        }
        return dataset;
    }

}
