/*
 * Links an event to its category and venue. None of the three is required, and each cascades on
 * delete, so removing any one of them removes this row. Save stores each related row that has no
 * id, in the order event, category, venue, then writes this one.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "PastEvent", id = "_id")
public class DBPastEvent extends Model {
    @Column(name = "event", onDelete = Column.ForeignKeyAction.CASCADE)
    public DBEvent event;

    @Column(name = "category", onDelete = Column.ForeignKeyAction.CASCADE)
    public DBEventCategory category;

    @Column(name = "venue", onDelete = Column.ForeignKeyAction.CASCADE)
    public DBVenue venue;

    public void Save() {
        if (event != null && event.getId() == null) event.Save();
        if (category != null && category.getId() == null) category.Save();
        if (venue != null && venue.getId() == null) venue.Save();
        save();
    }
}
