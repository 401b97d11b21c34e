/*
 * Holds a message waiting in the outbox, with a flags field. Save stores the message first when it
 * has no id, because the column is required.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "OutboxMessage", id = "_id")
public class DBOutboxMessage extends Model {
    @Column(name = "message", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBMessage message;

    @Column(name = "flags")
    public int flags;

    public void Save() {
        if (message!= null && message.getId() == null) message.Save();
        save();
    }
}
