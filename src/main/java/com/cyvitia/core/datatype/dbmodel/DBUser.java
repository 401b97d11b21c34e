/*
 * Stores one user as a row of the User table, with counts, profile text, an optional current event
 * and a bit-packed flags field read and written through boolean helpers. Save writes an unsaved
 * current event first so its id can be stored in this row.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ForeignKeyAction;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * Representation of a user as an entity in the local database
 *
 */
@Table(name = "User", id = "_id")
public class DBUser extends Model {

    /**
     * Unique and indexed, so loadByCyvitiaId finds at most one row.
     */
    @Column(name = "cyvitiaUserId", notNull = true, index = true, unique = true)
    public String cyvitiaUserId;

    @Column(name = "userPhoto")
    public Uri userPhoto;

    @Column(name = "firstName")
    public String firstName;

    @Column(name = "lastName")
    public String lastName;

    @Column(name = "email")
    public String email;

    @Column(name = "auxEmail")
    public String auxEmail;

    @Column(name = "userName")
    public String userName;

    @Column(name = "featuredBiog")
    public String featuredBiog;

    @Column(name = "role")
    public String role;

    @Column(name = "numFollowers")
    public int numFollowers;

    @Column(name = "numFollowees")
    public int numFollowees;

    // Bit 0: following, bit 1: verified, bit 2: over 18
    @Column(name = "flags")
    public int flags;

    /**
     * Deleting the referenced event sets this column to null rather than deleting the user.
     */
    @Column(name = "currentEvent", notNull = false, onDelete = ForeignKeyAction.SET_NULL)
    public DBEvent currentEvent;

    public enum GENDER {unspecified, male, female}
    @Column(name = "gender")
    public GENDER gender;

    @Column(name = "biog")
    public String biog;

    @Column(name = "numAttended")
    public int numAttended;

    public DBUser() {
        super();
    }

    public void Save() {
        if (null != currentEvent && null == currentEvent.getId()) {
            currentEvent.Save();
        }
        save();
    }

    /**
     * Masks bit 0 only; for example flags 5 (binary 101) gives true and flags 4 gives false.
     */
    public boolean amIFollowing() {
        return ((flags & (1 << 0)) == (1 << 0));
    }

    /**
     * Sets or clears bit 0 and leaves the other bits alone, so flags 5 with false becomes 4 and
     * flags 4 with true becomes 5.
     */
    public void setIamFollowing(boolean following) {
        if (following) {
            flags |= (1 << 0);
        } else {
            flags &= ~(1 << 0);
        }
    }

    public void setVerified(boolean verified) {
        if (verified) {
            flags |= (1 << 1);
        } else {
            flags &= ~(1 << 1);
        }
    }

    public void setOver18(boolean over18) {
        if (over18) {
            flags |= (1 << 2);
        } else {
            flags &= ~(1 << 2);
        }
    }

    /**
     * Tests bit 2 alone, so flags 4 or 5 both give true while flags 3 gives false.
     */
    public boolean isOver18() {
        return ((flags & (1 << 2)) == (1 << 2));
    }

    /**
     * Single-row select on the unique cyvitiaUserId; returns null when no user matches.
     */
    public static DBUser loadByCyvitiaId(String userId) {

        return(new Select()
                .from(DBUser.class)
                .where("cyvitiaUserId = ?", userId)
                .executeSingle());
    }
}
