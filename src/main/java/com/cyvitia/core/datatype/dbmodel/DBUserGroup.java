package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * Representation of a user group as an entity in the local database
 *
 */
@Table(name = "UserGroup", id = "_id")
public class DBUserGroup extends Model {

    /**
     * Unique and indexed, so loadByCyvitiaId finds at most one group.
     */
    @Column(name = "cyvitiaGroupId", notNull = true, index = true, unique = true)
    public String cyvitiaGroupId;

    @Column(name = "name")
    public String name;

    @Column(name = "desc")
    public String desc;

    @Column(name = "weight")
    public int weight;

    @Column(name = "image")
    public Uri image;

    public DBUserGroup() {
        super();
    }

    public void Save() {
        save();
    }

    /**
     * Returns null when no group has this id. The id is bound as a query argument rather than
     * spliced into the SQL text.
     */
    public static DBUserGroup loadByCyvitiaId(String groupId) {
        return(new Select()
                .from(DBUserGroup.class)
                .where("cyvitiaGroupId=?", groupId)
                .executeSingle());
    }
}
