/*
 * Joins one user group to one user as a single row, so group membership is read through these
 * rows.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ForeignKeyAction;
import com.activeandroid.annotation.Table;

/**
 * An intermediate record type for the association of user groups with users
 *
 */
@Table(name = "UserGroupMembers", id = "_id")
public class DBUserGroupMembers extends Model {

    @Column(name = "userGroup", notNull = true, onDelete = ForeignKeyAction.CASCADE)
    public DBUserGroup userGroup;

    @Column(name = "user", notNull = true, onDelete = ForeignKeyAction.CASCADE)
    public DBUser user;

    public DBUserGroupMembers() {
        super();
    }

    /**
     * Saves an unsaved group and user before this row so both foreign keys hold ids. Deleting
     * either one deletes this row.
     */
    public void Save() {
        if (null != userGroup && null == userGroup.getId()) {
            userGroup.Save();
        }

        if (null != user && null == user.getId()) {
            user.Save();
        }
        save();
    }
}
