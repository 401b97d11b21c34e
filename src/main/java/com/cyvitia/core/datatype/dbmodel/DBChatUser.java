package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ChatUser", id="_id")
public class DBChatUser extends Model{
    /**
     * This is the chat of which "user" is a part of.
     */
    @Column(name = "chat", notNull=true, onDelete=Column.ForeignKeyAction.CASCADE)
    public DBChat chat;
    
    /**
     * This is the user who is part of the chat.
     */
    @Column(name = "user", notNull=true, onDelete=Column.ForeignKeyAction.CASCADE)
    public DBUser user;
    
    /**
     * Saves an unsaved chat and user first; both foreign keys are required.
     */
    public void Save() {
    	if(chat != null && chat.getId() == null)
    		chat.Save();
    	if(user != null && user.getId() == null)
   			user.Save();
    	this.save();
    }
}
