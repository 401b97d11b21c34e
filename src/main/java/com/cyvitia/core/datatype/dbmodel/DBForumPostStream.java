/*
 * Places a forum post inside a topic's post stream, tagged standard or outbox by postType. Save
 * stores an unsaved topic, then an unsaved post, then this row.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

// Fields correspond to ForumPostStream DB table
@Table(name="ForumPostStream", id = BaseColumns._ID)
public class DBForumPostStream extends Model {
    @Column(name="forumTopic", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBForumTopic forumTopic;

    @Column(name="forumPost", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBForumPost forumPost;

    @Column(name="postType", notNull=true)
    public TYPE postType;

    public DBForumPostStream() {
        super();
    }

    public void Save(){
        if(forumTopic!= null && forumTopic.getId()==null)
            forumTopic.Save();
        if(forumPost!= null && forumPost.getId()==null)
            forumPost.Save();
        save();
    }

    /**
     * All three columns are required, so postType must be set before Save.
     */
    public enum TYPE {
        standard,
        outbox
    }
}
