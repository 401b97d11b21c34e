/*
 * Stores a notification under an external id, with its update time, type, target string, image,
 * text and a flags bit field. isRead tests FLAG_READ against flags, and Save writes only this row.
 * loadByCyvitiaId fetches the matching notification or null; the id column is neither indexed nor
 * unique.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.cyvitia.core.datatype.jsonmodel.Notification$TYPE;
import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cyvitia.core.datatype.jsonmodel.Notification;

import java.util.Date;

@Table(name = "Notification", id = "_id")
public class DBNotification extends Model {
    @Column(name = "cyvitiaNotificationId", notNull = true)
    public String cyvitiaNotificationId;

    @Column(name="updated", notNull = true)
    public Date updated;

    @Column(name = "flags")
    public long flags;

    public boolean isRead() {
        // Any nonzero result counts as read: flags 0x03 & 0x01 = 1, so read; flags 0x02 gives 0,
        // so not read.
        return (flags & FLAG_READ) != 0;
    }

    public static long FLAG_READ = 0x01;

    @Column(name="type")
    public Notification$TYPE type;

    @Column(name="targets")
    public String targets;

    @Column(name="image")
    public Uri image;

    @Column(name="text")
    public String text;

    public void Save() {
        save();
    }

    public static DBNotification loadByCyvitiaId(String cyvitiaNotificationId) {
        return new Select().from(DBNotification.class).where("cyvitiaNotificationId = ?", cyvitiaNotificationId).executeSingle();
    }
}
