/*
 * Stores a post waiting to be sent, with its author, event, creation time, text, photo, location,
 * flags and short links. Unlike DBPost, its cyvitiaPostId is optional. Save stores an unsaved user
 * and then an unsaved event before writing this row.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "OutboxPost", id = "_id")
public class DBOutboxPost extends Model {

    @Column(name = "cyvitiaPostId")
    public String cyvitiaPostId;

    /**
     * Optional (notNull = false), so a post can be stored without an author; Save skips the user
     * when it is null.
     */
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
     * A primitive float cannot be null, so a location that was never set is saved as 0, 0.
     */
    @Column(name = "latitude")
    public float latitude;

    @Column(name = "longitude")
    public float longitude;

    @Column(name = "flags")
    public int flags;

    @Column(name="shortUrls")
    public TypeUriMap shortUrls;

    public void Save() {
        if (user!= null && user.getId() == null) user.Save();
        if (event != null && event.getId() == null) event.Save();
        save();
    }
}
