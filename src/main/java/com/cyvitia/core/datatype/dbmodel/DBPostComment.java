/*
 * Stores a comment on a post, built on DBCommentBase. Save first stores an unsaved parent post so
 * the cascading foreign key has an id, then hands off to the base class.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "PostComment", id = "_id")
public class DBPostComment extends DBCommentBase {
    @Column(name = "post", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBPost post;

    @Override
    public void Save() {
        if (post != null && post.getId() == null) post.Save();
        super.Save();
    }

    /**
     * cyvitiaCommentId is not declared here, so it comes from DBCommentBase.
     */
    public static DBPostComment loadByCyvitiaId(String cyvitiaCommentId) {
        return new Select().from(DBPostComment.class).where("cyvitiaCommentId = ?", cyvitiaCommentId).executeSingle();
    }
}
