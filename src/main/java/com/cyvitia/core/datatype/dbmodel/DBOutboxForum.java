/*
 * Pairs a forum topic with a forum post as an outbox entry; both are required, and deleting either
 * cascades to this row. Save stores an unsaved topic, then an unsaved post, before this row, so
 * both foreign-key ids exist when it is written.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "OutboxForum", id = "_id")
public class DBOutboxForum extends Model {
    @Column(name="topic", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBForumTopic forumTopic;

    @Column(name="post", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBForumPost forumPost;

    @Column(name="flags")
    public int flags;

    public void Save() {
        if (forumTopic != null && forumTopic.getId() == null) forumTopic.Save();
        if (forumPost != null && forumPost.getId() == null) forumPost.Save();
        save();
    }
}
