/*
 * Holds one team's standing in a league table: position, games won, drawn, lost and played, goals
 * for and against, goal difference, points and a time stamp. Each row requires its league,
 * declared to cascade on delete, plus cyvitiaTableId and teamId; neither is unique, so saving new
 * objects repeatedly adds rows.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name="LeagueTable", id = BaseColumns._ID)
public class DBLeagueTable extends Model {

    @Column(name="league", notNull=true, onDelete = Column.ForeignKeyAction.CASCADE)
    public DBLeague league;

    @Column(name="cyvitiaTableId", notNull=true)
    public String cyvitiaTableId;

    @Column(name="teamId", notNull=true)
    public String teamId;

    @Column(name="name")
    public String name;

    @Column(name="orderPos")
    public long orderPos;

    @Column(name="won")
    public long won;

    @Column(name="drawn")
    public long drawn;

    @Column(name="lost")
    public long lost;

    @Column(name="played")
    public long played;

    @Column(name="goalDiff")
    public long goalDiff;

    @Column(name="points")
    public long points;

    @Column(name="time")
    public Date time;

    @Column(name="goalFor")
    public long goalFor;

    @Column(name="goalAgainst")
    public long goalAgainst;

    public DBLeagueTable() {
        super();
    }

    /**
     * Stores an unsaved league first so this row refers to a stored league id.
     */
    public void Save(){
        if(league!= null && league.getId()==null)
            league.Save();
        save();
    }
}
