/*
 * Stores one forum post keyed by cyvitiaPostId and tied to a required topic and author user, both
 * declared to cascade on delete. Save writes missing parents first: the user, then the topic,
 * whose own Save writes its user and category, and finally this row. loadByCyvitiaId looks up a
 * post by its server id and returns null when there is none.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

// Fields correspond to ForumPost
@Table(name="ForumPost", id = BaseColumns._ID)
public class DBForumPost extends Model {
    @Column(name = "cyvitiaPostId", notNull = true, unique=true, index=true)
    public String cyvitiaPostId;

    @Column(name="topic", notNull=true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBForumTopic topic;

    @Column(name="posted", notNull=true)
    public Date posted;

    @Column(name="updated", notNull=true)
    public Date updated;

    @Column(name="body", notNull=true)
    public String body;

    @Column(name="user", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBUser user;

    public DBForumPost() {
        super();
    }

    public void Save(){
        if(user!= null && user.getId()==null)
            user.Save();
        if(topic!= null && topic.getId()==null)
            topic.Save();
        save();
    }

    public static DBForumPost loadByCyvitiaId(String postId) {
        return new Select()
                .from(DBForumPost.class)
                .where("cyvitiaPostId = ?", postId)
                .executeSingle();
    }

    @Override
    public String toString() {
        // Starts with the Model's own string and nests the toString output of the topic and the
        // user.
        return "DBForumPost{" +
                 super.toString()+
                ", cyvitiaPostId='" + cyvitiaPostId + '\'' +
                ", topic=" + topic +
                ", posted=" + posted +
                ", updated=" + updated +
                ", body='" + body + '\'' +
                ", user=" + user +
                '}';
    }
}
