/*
 * Stores a post under a unique external id. It belongs to a required event and an optional user,
 * and holds text, a photo, a TYPE, counters, short links and flags. Save stores an unsaved event,
 * then an unsaved user, before writing this row so the foreign-key ids exist. loadByCyvitiaId
 * returns the match or null.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

@Table(name = "Post", id = "_id")
public class DBPost extends Model {

    @Column(name = "cyvitiaPostId", notNull = true, index = true, unique = true)
    public String cyvitiaPostId;

    @Column(name = "user", notNull = false, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBUser user;

    @Column(name = "event", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBEvent event;

    @Column(name="created", notNull = true)
    public Date created;

    @Column(name="text")
    public String text;

    @Column(name="photo")
    public Uri photo;

    /**
     * The column is declared NOT NULL, so type must be set before Save.
     */
    @Column(name = "type", notNull = true)
    public TYPE type;

    @Column(name="flags")
    public int flags; /* 0x01: liked */

    @Column(name = "numLikes")
    public int numLikes;

    @Column(name = "numComments")
    public int numComments;

    @Column(name = "numShares")
    public int numShares;

    @Column(name="shortUrls")
    public TypeUriMap shortUrls;

    /**
     * Tests bit 0x01 only: flags 1 or 3 give true, 0 or 2 give false.
     */
    public boolean isLiked() {
        return (flags & 0x01) == 0x01;
    }
    public void Save() {
        if (event != null && event.getId() == null) event.Save();
        if (user!= null && user.getId() == null) user.Save();
        save();
    }

    public static DBPost loadByCyvitiaId(String cyvitiaPostId) {
        return new Select().from(DBPost.class).where("cyvitiaPostId = ?", cyvitiaPostId).executeSingle();
    }

    public enum TYPE {
        unspecified,
        photo,
        text,
    }
}
