/*
 * Stores a league keyed by the numeric leagueId, with a name, season dates and a flags int whose
 * bit 0 marks the main league. loadByLeagueId returns the matching row or null.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

@Table(name = "League", id = BaseColumns._ID)
public class DBLeague extends Model {
    @Column(name="leagueId", notNull=true, unique=true, index=true)
    public long leagueId;

    @Column(name="name")
    public String name;

    @Column(name="start")
    public Date start;

    @Column(name="end")
    public Date end;

    @Column(name="flags")
    public int flags;

    public DBLeague() {
        super();
    }

    /**
     * Sets or clears only bit 0; e.g. flags 4 becomes 5 with true and returns to 4 with false.
     */
    public void setMain(boolean main) {
        if (main)
            flags |= (1 << 0);
        else
            flags &= (~(1 << 0));
    }
    public boolean isMain() {
        // Masking to bit 0 leaves 0 or 1, so comparing with 1 is enough: flags 5 gives 1, which is
        // true.
        return (flags & (1 << 0)) == 1;
    }

    public void Save(){
        save();
    }

    public static DBLeague loadByLeagueId(long id){
        return new Select()
                .from(DBLeague.class)
                .where("leagueId=?", id)
                .executeSingle();
    }
}
