/*
 * Places a news article into the news stream table; Save stores the article first when it has no
 * id, since the foreign key cannot be null.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "NewsStream", id = "_id")
public class DBNewsStream extends Model {
    @Column(name = "news", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBNews news;

    public void Save() {
        if (news != null && news.getId() == null) news.Save();
        save();
    }
}
