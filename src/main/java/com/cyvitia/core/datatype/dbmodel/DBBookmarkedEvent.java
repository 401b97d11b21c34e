/*
 * Join row linking a user to a bookmarked event. Deleting either parent deletes this row. Save
 * persists unsaved parents first.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BookmarkedEvent", id="_id")
public class DBBookmarkedEvent extends Model {
    
    @Column(name = "user", notNull=true, onDelete= Column.ForeignKeyAction.CASCADE)
    public DBUser user;

    @Column(name = "event", notNull=true, onDelete= Column.ForeignKeyAction.CASCADE)
    public DBEvent event;
    
    /**
     * Unsaved parents, meaning those with no row id, are saved first so that the notNull foreign
     * keys can be filled.
     */
    public void Save() {
    	if(event != null && event.getId() == null)
    		event.Save();
    	if(user != null && user.getId() == null)
    		user.Save();
    	this.save();
    }
}
