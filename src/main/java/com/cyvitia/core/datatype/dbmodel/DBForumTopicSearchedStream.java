/*
 * Holds the forum topics returned for a search; each row is a required topic plus the term that
 * found it.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

// Fields correspond to ForumTopicSearchedStream DB table
@Table(name="ForumTopicSearchedStream", id = BaseColumns._ID)
public class DBForumTopicSearchedStream extends Model {
    @Column(name="forumTopic", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBForumTopic forumTopic;

    @Column(name="searchTerm")
    public String searchTerm;

    public DBForumTopicSearchedStream() {
        super();
    }

    /**
     * Saves the topic first when it has no id; searchTerm may stay null because its column is not
     * required.
     */
    public void Save(){
        if(forumTopic!= null && forumTopic.getId()==null)
            forumTopic.Save();
        save();
    }
}
