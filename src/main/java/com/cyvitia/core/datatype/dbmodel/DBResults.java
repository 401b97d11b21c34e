/*
 * Stores a match result keyed by result id and start date, pointing to home and away DBMatchResult
 * rows and an optional league. Save stores an unsaved league and any side that has no id yet, then
 * writes this row. loadByResultId fetches a row and calls cacheMatchResult, which loads each
 * side's cards and scorers so they are already in memory when the row is returned.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

@Table(name = "Results", id = "_id")
public class DBResults extends Model {
    @Column(name = "resultId", notNull = true, index = true)
    public long resultId;

    @Column(name = "dateStart", notNull = true, index = true)
    public Date dateStart;

    @Column(name = "home", notNull = true)
    public DBMatchResult home;

    @Column(name = "away", notNull = true)
    public DBMatchResult away;

    @Column(name = "league", onDelete = Column.ForeignKeyAction.CASCADE)
    public DBLeague league;

    @Column(name = "status")
    public String status;

    @Column(name = "notes")
    public String notes;

    /**
     * A side that already has an id is not saved again here, so changes to an existing side need
     * that side's own Save.
     */
    private void saveMatchResults(DBMatchResult matchResult) {
        if (matchResult == null) return;
        if (matchResult.getId() == null) matchResult.Save();
    }

    /**
     * A null side is skipped. The getters are called only so they fill their lazy maps; their
     * return values are not used.
     */
    private static void cacheMatchResult(DBMatchResult matchResult) {
        if (matchResult == null) return;
        matchResult.getCards();
        matchResult.getScoreres();
    }

    public void cacheMatchResult() {
        cacheMatchResult(home);
        cacheMatchResult(away);
    }

    public void Save() {
        if (league != null && league.getId() == null) league.Save();
        saveMatchResults(home);
        saveMatchResults(away);
        save();
    }

    public static DBResults loadByResultId(long resultId) {
        DBResults result = new Select().from(DBResults.class).where("resultId=?", resultId).executeSingle();
        if (result != null) result.cacheMatchResult();
        return result;
    }
}
