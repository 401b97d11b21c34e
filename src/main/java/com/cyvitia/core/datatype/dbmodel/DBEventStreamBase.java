package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.util.Date;

// Fields correspond to EventStream
public abstract class DBEventStreamBase extends Model {
    @Column(name="created", notNull=true)
    public Date created;

    @Column(name="entryType", notNull=true)
    public DB_STREAM_ENTRY_TYPE entryType; // What table does the entry belong to?

    /**
     * Holds a row id into whichever table entryType names, so no foreign key enforces it.
     */
    @Column(name="tableId", notNull=true)
    public Long tableId; // ID of row in table given by entryType

    @Column(name="event", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBEvent event;

    public DBEventStreamBase() {
        super();
    }

    /**
     * The event is saved first when it has no id yet, because the event column cannot be null.
     */
    public void Save(){
        if(event!= null && event.getId()==null)
            event.Save();
        save();
    }
}
