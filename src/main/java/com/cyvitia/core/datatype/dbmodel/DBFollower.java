/*
 * Records one follow relation as a pair of required user references, followee and follower, each
 * declared to cascade on delete.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="Follower", id = BaseColumns._ID)
public class DBFollower extends Model {
    @Column(name="followee", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBUser followee;

    @Column(name="follower", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBUser follower;

    public DBFollower() {
        super();
    }

    /**
     * If either user lacks an id, the followee is saved before the follower; a user that is
     * already stored is not rewritten.
     */
    public void Save(){
        if(followee!= null && followee.getId()==null)
            followee.Save();
        if(follower!= null && follower.getId()==null)
            follower.Save();
        save();
    }
}
