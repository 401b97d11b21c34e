/*
 * Links one upcoming-stream entry to an event, its category and its venue, and saves any of those
 * still unsaved before saving itself.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ForeignKeyAction;
import com.activeandroid.annotation.Table;

/**
 * Intermediate record linking the upcoming events stream with an event.
 * (see DBEvent)
 *
 */
@Table(name = "UpcomingEvent", id = "_id")
public class DBUpcomingEvent extends Model {

    // Associated Event
    @Column(name = "event", onDelete = ForeignKeyAction.CASCADE)
    public DBEvent event;

    // Associated category
    @Column(name = "category", onDelete = ForeignKeyAction.CASCADE)
    public DBEventCategory category;

    // Associated Event venue
    @Column(name = "venue", onDelete = ForeignKeyAction.CASCADE)
    public DBVenue venue;

    public DBUpcomingEvent() {
        super();
    }

    /**
     * Linked rows go first because a null id gives nothing to write into this row's foreign-key
     * column. The getId() checks skip rows already stored. Deleting any linked row deletes this
     * row too.
     */
    public void Save() {
        if (null != event && null == event.getId()) {
            event.Save();
        }
        if (null != category && null == category.getId()) {
            category.Save();
        }
        if (null != venue && null == venue.getId()) {
            venue.Save();
        }
        save();
    }
}
