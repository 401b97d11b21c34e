/*
 * Lists forum topics for a stream; each row is a required topic tagged standard or outbox by
 * topicType.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

// Fields correspond to ForumTopicStream DB table
@Table(name="ForumTopicStream", id = BaseColumns._ID)
public class DBForumTopicStream extends Model {
    @Column(name="forumTopic", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBForumTopic forumTopic;

    @Column(name="topicType", notNull=true)
    public TYPE topicType;

    public DBForumTopicStream() {
        super();
    }

    /**
     * An unsaved topic is stored first, then this row; topicType is required, so it must be set
     * before saving.
     */
    public void Save(){
        if(forumTopic!= null && forumTopic.getId()==null)
            forumTopic.Save();
        save();
    }

    public enum TYPE {
        standard,
        outbox
    }
}
