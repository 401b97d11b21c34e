/*
 * Holds a chat message that belongs to a user and a chat, and deleting either one cascades to the
 * message. Save stores an unsaved user or chat first, so their ids exist for the foreign-key
 * columns. loadByCyvitiaId looks up a message by its external id string.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

@Table(name = "Message", id = "_id")
public class DBMessage extends Model {
    @Column(name = "cyvitiaMessageId", notNull = true, index = true)
    public String cyvitiaMessageId;

    @Column(name = "user", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBUser user;

    @Column(name = "chat", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBChat chat;

    @Column(name = "posted", notNull = true)
    public Date posted;

    @Column(name = "body", notNull = true)
    public String body;

    public void Save() {
        if (user != null && user.getId() == null) user.Save();
        if (chat != null && chat.getId() == null) chat.Save();
        save();
    }

    /**
     * Returns the first matching row, or null if none matches. The column is indexed but not
     * unique.
     */
    public static DBMessage loadByCyvitiaId(String cyvitiaMessageId) {
        return new Select().from(DBMessage.class).where("cyvitiaMessageId=?", cyvitiaMessageId).executeSingle();
    }
}
