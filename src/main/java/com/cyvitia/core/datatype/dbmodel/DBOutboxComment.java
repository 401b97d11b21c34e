/*
 * Stores an outbox comment as a plain Long tableId rather than a foreign-key reference, together
 * with a TYPE of Post or News and flags. Save writes just this row.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "OutboxComment", id = "_id")
public class DBOutboxComment extends Model {

    @Column(name = "tableId")
    public Long tableId;

    @Column(name="type")
    public TYPE type;

    @Column(name="flags")
    public int flags;

    public void Save() {
        save();
    }

    public enum TYPE {
        Post,
        News,
    }

}
