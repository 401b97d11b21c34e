package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ForeignKeyAction;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

/**
 * 
 * This class is the comment container that is linked to an event
 */
@Table(name = "CommentaryPost", id="_id")
public class DBCommentaryPost extends Model {
	/* kind of commentary
	 * Unspecified indicates place holders
	 */
	public enum TYPE {Unspecified, Commentary, Timed};
	
	/* match event type 
	 * Unspecified indicates place holders
	 */
	public enum MATCH_TYPE {Unspecified, general, full_time, half_time,red_card,yellow_card, goal};
	
	/* id of the post used to identify dupes */
	@Column(name = "cyvitiaPostId", unique = true, index = true, notNull = true)
	public String cyvitiaPostId;
	
	/* body of the commentary post */
	@Column(name = "text")
	public String text;
	
	/* posted time of commentary */
	@Column(name = "created", notNull = true)
	public Date created;
    
    /* used to determine if it is a general commentary or timed one */
    @Column(name = "type", notNull = true)
    public TYPE type;
    
    /* indicates the match minute when the event occurred if type is timed */
    @Column(name = "postMinute")
    public int postMinute;
    
    /**
     * This is the event the commentary belongs to.
     */
    @Column(name = "event", notNull=true, onDelete = ForeignKeyAction.CASCADE)
    public DBEvent event;
    
    /* match events that are posted for eg full time, goal etc */
    @Column(name = "matchEventType", notNull = true)
    public MATCH_TYPE matchEventType;
    
    /**
     * These counters are stored as plain ints on the row itself rather than worked out from the
     * comment or like rows.
     */
    @Column(name = "numComments")
    public int numComments;
    
    @Column(name = "numLikes")
    public int numLikes;
    
    @Column(name = "numShares")
    public int numShares;
    
    /**
     * cyvitiaPostId is unique, so this yields at most one post, or null if none matches.
     */
    public static DBCommentaryPost loadByCyvitiaId(String cyvitiaPostId) {
        return new Select().from(DBCommentaryPost.class).where("cyvitiaPostId = ?", cyvitiaPostId).executeSingle();
    }
    
    /**
     * Saves an unsaved event first because event is a required key; deleting the event then
     * removes its commentary through the cascade.
     */
    public void Save() {
    	if(event != null && event.getId() == null)
    		event.Save();
    	this.save();
    }

}
