/*
 * Stores one recipient as a reference to a required user; Save stores the user first when it has
 * no id, and deleting the user cascades to this row.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Recipient", id = "_id")
public class DBRecipient extends Model {
    @Column(name = "user", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE )
    public DBUser user;

    public void Save() {
        if (user != null && user.getId() == null) user.Save();
        save();
    }
}
