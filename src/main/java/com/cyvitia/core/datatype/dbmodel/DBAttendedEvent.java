/*
 * Join row linking a user to an event they attended. Deleting either the user or the event deletes
 * this row. Save stores any unsaved parent first.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "AttendedEvent", id="_id")
public class DBAttendedEvent extends Model {
    @Column(name = "user", notNull=true, onDelete=Column.ForeignKeyAction.CASCADE)
    public DBUser user;

    @Column(name = "event", notNull=true, onDelete=Column.ForeignKeyAction.CASCADE)
    public DBEvent event;
    
    /**
     * Each parent without a row id is saved first, because both foreign key columns are notNull.
     * Parents that already have an id are not saved again.
     */
    public void Save() {
    	if(event != null && event.getId() == null)
    		event.Save();
    	if(user != null && user.getId() == null)
    		user.Save();
    	this.save();
    }
}
