/*
 * Places a stored message into a stream of the given TYPE. Save stores the message first when it
 * has no id, because the message column is required.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "MessageStream", id = "_id")
public class DBMessageStream extends Model {
    @Column(name = "message", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBMessage message;

    @Column(name = "messageType", notNull = true)
    public TYPE messageType;

    public void Save() {
        if (message != null && message.getId() == null) message.Save();
        save();
    }

    public enum TYPE {
        standard,
        outbox,
    }
}
