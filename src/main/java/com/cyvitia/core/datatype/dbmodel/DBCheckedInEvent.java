/*
 * Join row linking a user to an event they checked into. Deleting either parent removes this row,
 * and Save stores any unsaved parent first.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "CheckedInEvent", id="_id")
public class DBCheckedInEvent extends Model {
    @Column(name = "user", notNull=true, onDelete=Column.ForeignKeyAction.CASCADE)
    public DBUser user;

    @Column(name = "event", notNull=true, onDelete=Column.ForeignKeyAction.CASCADE)
    public DBEvent event;
    
    /**
     * Parents with no row id are saved first so that both notNull foreign keys have values.
     * Parents that are already saved are skipped.
     */
    public void Save() {
    	if(event != null && event.getId() == null)
    		event.Save();
    	if(user != null && user.getId() == null)
    		user.Save();
    	this.save();
    }
}
