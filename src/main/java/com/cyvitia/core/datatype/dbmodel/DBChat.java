package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ForeignKeyAction;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

/**
 * This class maps the chat.
 */
@Table(name = "Chat", id="_id")
public class DBChat extends Model {
    
	@Column(name = "cyvitiaChatId", notNull=true, index=true)
	public String cyvitiaChatId;
	
    @Column(name = "lastUser", notNull=true, onDelete = ForeignKeyAction.CASCADE)
    public DBUser lastUser;

    @Column(name = "lastSummary")
    public String lastSummary;

    @Column(name = "lastPosted", notNull = true)
    public Date lastPosted;
    
    /**
     * cyvitiaChatId is indexed but not unique, so if several rows share an id only one of them is
     * returned; null if none match.
     */
    public static DBChat loadByCyvitiaId(String cyvitiaChatId) {
    	return new Select().from(DBChat.class).where("cyvitiaChatId = ?", cyvitiaChatId).executeSingle();
    }
    
    /**
     * Saves an unsaved lastUser first because lastUser is a required foreign key.
     */
    public void Save() {
    	if(lastUser != null && lastUser.getId() == null)
    		lastUser.Save();
    	this.save();
    }
}
