/*
 * Stores a comment on a news article, built on DBCommentBase. Save first stores an unsaved parent
 * article so the cascading foreign key has an id, then hands off to the base class.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "NewsComment", id = "_id")
public class DBNewsComment extends DBCommentBase {
    @Column(name = "news", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBNews news;

    @Override
    public void Save() {
        if (news != null && news.getId() == null) news.Save();
        super.Save();
    }

    /**
     * cyvitiaCommentId is not declared here, so it comes from DBCommentBase.
     */
    public static DBNewsComment loadByCyvitiaId(String cyvitiaCommentId) {
        return new Select().from(DBNewsComment.class).where("cyvitiaCommentId = ?", cyvitiaCommentId).executeSingle();
    }
}
