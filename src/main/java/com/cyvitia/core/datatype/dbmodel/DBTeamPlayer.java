/*
 * Stores a player in a team profile; the profile is required and deleting it cascades to the
 * player. The row holds shirt, position, nationality, image and a flags field whose bit 0x01 marks
 * the player active. Save stores an unsaved team profile before this row.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "TeamPlayer", id = "_id")
public class DBTeamPlayer extends Model {
    @Column(name = "teamProfile", notNull = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBTeamProfile teamProfile;

    /**
     * Indexed but not unique, so the same playerId can appear under more than one team profile.
     */
    @Column(name = "playerId", notNull = true, index = true)
    public String playerId;

    @Column(name = "shirt")
    public String shirt;

    @Column(name = "name")
    public String name;

    @Column(name = "position")
    public String position;

    @Column(name = "nationality")
    public String nationality;

    @Column(name = "image")
    public Uri image;

    @Column(name= "flags")
    public int flags; /* 0x01: active */

    /**
     * For example, flags 0 becomes 1 after setActive(true), and setActive(false) masks with ~1 to
     * give 0. Unlike the DBPoll setters it returns nothing, so it cannot be chained.
     */
    public void setActive(boolean active) {
        if (active) flags |= 0x01;
        else flags &= ~0x01;
    }

    public void Save() {
        if (teamProfile != null && teamProfile.getId() == null) teamProfile.Save();
        save();
    }
}
