/*
 * Stores a forum topic keyed by cyvitiaTopicId, with its category, author, dates, counters, short
 * links and a flags int. Save stores an unsaved author and category before this row, so both
 * references resolve to stored ids. The liked state is read from the FLAG_LIKED bit of flags, and
 * loadByCyvitiaId fetches a topic by server id or returns null.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

// Fields correspond to ForumTopic
@Table(name="ForumTopic", id = BaseColumns._ID)
public class DBForumTopic extends Model {
    /**
     * Bit mask for the liked state within flags; e.g. flags 3 has it set.
     */
    public static int FLAG_LIKED = 0x1;

    @Column(name = "cyvitiaTopicId", notNull = true, unique=true, index=true)
    public String cyvitiaTopicId;

    @Column(name="category", onDelete = Column.ForeignKeyAction.CASCADE)
    public DBForumCategory category;

    @Column(name="title", notNull=true)
    public String title;

    @Column(name="created", notNull=true)
    public Date created;

    @Column(name="updated", notNull=true)
    public Date updated;

    @Column(name="lastPosted", notNull=true)
    public Date lastPosted;

    @Column(name="numReplies")
    public int numReplies;

    @Column(name = "numLikes")
    public int numLikes;

    @Column(name="numShares")
    public int numShares;

    @Column(name="shortUrls")
    public TypeUriMap shortUrls;

    @Column(name="user", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBUser user;

    /**
     * Unique and required, so every topic needs a first post id before saving and no two topics
     * can share one.
     */
    @Column(name="firstPostId", unique=true, notNull=true)
    public String firstPostId;

    @Column(name="flags")
    public int flags;

    public DBForumTopic() {
        super();
    }

    public boolean isLiked(){
        // Tests the mask for non-zero, so flags 1 or 3 count as liked and 2 does not.
        return (flags & FLAG_LIKED) != 0;
    }

    public void Save(){
        if(user!= null && user.getId()==null)
            user.Save();
        if(category!= null && category.getId()==null)
            category.Save();

        save();
    }

    public static DBForumTopic loadByCyvitiaId(String topicId){
        return new Select()
                .from(DBForumTopic.class)
                .where("cyvitiaTopicId = ?", topicId)
                .executeSingle();
    }
}
