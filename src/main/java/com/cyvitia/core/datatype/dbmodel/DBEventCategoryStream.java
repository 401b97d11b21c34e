/*
 * Links one event category to one event as a row in that category's event stream; both references
 * are required, declared to cascade on delete, and the category column is indexed. There is no
 * Save wrapper, so the category and the event must be saved through their own Save first.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

// Fields correspond to EventCategoryStream (stream of events per category)
@Table(name="EventCategoryStream", id = BaseColumns._ID)
public class DBEventCategoryStream extends Model {
    @Column(index=true, name="eventCategory", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBEventCategory eventCategory;

    @Column(name="event", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBEvent event;

    public DBEventCategoryStream() {
        super();
    }
}
