/*
 * Lists featured user profiles; each row points at a required user and carries a weight and a
 * position string.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="FeaturedProfileStream", id = BaseColumns._ID)
public class DBFeaturedProfileStream extends Model {
    @Column(name="user", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBUser user;

    @Column(name="weight")
    public int weight;

    @Column(name="position")
    public String position;

    public DBFeaturedProfileStream() {
        super();
    }

    /**
     * Saves the user first only if it has no id yet, so the user column refers to a stored row.
     */
    public void Save(){
        if(user!= null && user.getId()==null)
            user.Save();
        save();
    }
}
