/*
 * Places a notification into the notification stream table; Save first stores a notification that
 * has no id, because the required foreign key needs one.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "NotificationStream", id = "_id")
public class DBNotificationStream extends Model {
    @Column(name = "notification", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBNotification notification;

    public void Save() {
        if (notification != null && notification.getId() == null) notification.Save();
        save();
    }
}
