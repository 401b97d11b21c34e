package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ForeignKeyAction;

import java.util.Date;

/**
 * This base class does not contain information of the post it is associated to
 */
public abstract class DBCommentBase extends Model{
    
	/* body of the comment */
    @Column(name = "text")
    public String text;
    
    /* posted time of the comment */
    @Column(name = "created", notNull = true)
    public Date created;
    
    /* marks the author of the comment */
    @Column(name = "user", onDelete = ForeignKeyAction.CASCADE, notNull = true)
    public DBUser user;
    
    /* this property is used to detect if
     * the comment already exists
     */
    @Column(name = "cyvitiaCommentId", unique = true, index = true, notNull = true)
    public String cyvitiaCommentId;
    
    /**
     * Saves an unsaved author first; subclasses that add their own foreign keys must save those
     * before calling this.
     */
    public void Save() {
    	if(user != null && user.getId() == null)
    		user.Save();
    	this.save();
    }
    
}
