/*
 * Stores one goal-scorer entry for a required DBMatchResult, indexed on that column, which
 * DBMatchResult.getScoreres queries. playerName and time form the key in the parent's scorer map.
 * Save stores an unsaved parent match result before this row.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Scorer", id = "_id")
public class DBScorer extends Model {
    @Column(name = "matchResult",
            onDelete = Column.ForeignKeyAction.CASCADE,
            notNull = true,
            index = true)
    public DBMatchResult matchResult;

    @Column(name = "teamId")
    public long teamId;

    @Column(name = "playerName")
    public String playerName;

    @Column(name = "time")
    public long time;

    @Column(name = "type")
    public String type;

    @Column(name = "period")
    public long period;

    public void Save() {
        if (matchResult != null && matchResult.getId() == null) matchResult.Save();
        save();
    }
}
