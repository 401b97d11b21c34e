package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ChatStream", id="_id")
public class DBChatStream extends Model {
	
	/**
	 * The name of the constant is what goes into chatType, so renaming a constant breaks rows
	 * already stored.
	 */
	public static enum TYPE{standard, outbox}
    
	@Column(name = "chat", onDelete=Column.ForeignKeyAction.CASCADE, notNull = true)
	public DBChat chat;
    
    /* some streams store pending messages in the
     * outbox so that they can be processed later
     */
    @Column(name = "chatType", notNull = true)
    public TYPE chatType;
    
    /**
     * Saves an unsaved chat first so this stream's required chat key gets an id.
     */
    public void Save(){
    	if(chat != null && chat.getId() == null)
    		chat.Save();
    	this.save();
    }
}
