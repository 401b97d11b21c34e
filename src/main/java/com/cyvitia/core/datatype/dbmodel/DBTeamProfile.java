/*
 * Stores one team profile as a row of the TeamProfile table through ActiveAndroid, found again by
 * its string teamId.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * Representation of a team profile as an entity in the local database
 */
@Table(name = "TeamProfile", id = "_id")
public class DBTeamProfile extends Model {

    /**
     * Indexed but not unique, so several rows can share a teamId and loadByTeamId then returns
     * only one of them, or null when none matches.
     */
    @Column(name = "teamId", notNull = true, index = true)
    public String teamId;

    @Column(name = "name")
    public String name;

    @Column(name = "sportName")
    public String sportName;

    @Column(name = "image")
    public Uri image;

    public DBTeamProfile() {
        super();
    }

    public void Save() {
        save();
    }

    public static DBTeamProfile loadByTeamId(String teamId) {
        return (new Select()
                .from(DBTeamProfile.class)
                .where("teamId=?", teamId)
                .executeSingle());
    }
}
