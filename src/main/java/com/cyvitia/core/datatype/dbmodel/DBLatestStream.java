/*
 * Holds the mixed latest stream: each row points at a row of another table through entryType and
 * tableId, with a weight, an update time and a live state. Save writes only this row and does not
 * check the target row.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name="LatestStream", id = BaseColumns._ID)
public class DBLatestStream extends Model {

    @Column(name="entryType", notNull=true)
    public DB_STREAM_ENTRY_TYPE entryType; // What table does the entry belong to?

    @Column(name="tableId", notNull=true)
    public Long tableId; // ID of row in table given by entryType

    @Column(name="custId")
    public String custId;

    @Column(name="weight")
    public int weight;

    @Column(name="updated")
    public Date updated;

    /**
     * The field isLive maps to the column named live.
     */
    @Column(name="live")
    public boolean isLive;

    public DBLatestStream() {
        super();
    }

    public void Save(){
        save();
    }
}
