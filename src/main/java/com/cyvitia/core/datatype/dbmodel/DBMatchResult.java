/*
 * Stores one team's side of a match result as an ActiveAndroid row with the team, score and
 * standing. Card and scorer rows point back to it through their "matchResult" column, and getCards
 * and getScoreres load them into maps on first use, keyed by player name and time. Save writes
 * this row first so that it has an id, then saves the map entries that have no id yet.
 * loadMatchResult finds a row by result id and team name and preloads both maps.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Table(name = "MatchResult", id = "_id")
public class DBMatchResult extends Model {
    @Column(name = "resultId", index = true)
    public long resultId;
    @Column(name = "teamId")
    public long teamId;
    @Column(name = "teamName", index = true)
    public String teamName;
    @Column(name = "image")
    public String image;
    @Column(name = "score")
    public int score;
    @Column(name = "standing")
    public long standing;

    /**
     * Stays null until getCards first runs. Entries that callers add to the returned map are kept
     * here and written by Save.
     */
    private Map<Key, DBCard> cards = null;
    private Map<Key, DBScorer> scoreres;

    public Map<Key, DBCard> getCards() {
        if (cards == null) {
            cards = new HashMap<>();
            // An unsaved row has no id, so there is nothing to query and the map starts empty.
            if (getId() != null) {
                List<DBCard> cards1 = getMany(DBCard.class, "matchResult");
                for (DBCard card : cards1) {
                    // Two cards with the same player name and time share a key, so the one later
                    // in the query result replaces the earlier one.
                    cards.put(new Key(card.playerName, card.time), card);
                }
            }
        }
        return cards;
    }

    public Map<Key, DBScorer> getScoreres() {
        if (scoreres == null) {
            scoreres = new HashMap<>();
            if (getId() != null) {
                List<DBScorer> scores = getMany(DBScorer.class, "matchResult");
                for (DBScorer sc : scores) {
                    scoreres.put(new Key(sc.playerName, sc.time), sc);
                }
            }
        }
        return scoreres;
    }

    /**
     * The child maps are only saved if they were loaded, so calling Save without calling the
     * getters skips the children. Entries that already have an id are not rewritten.
     */
    public void Save() {
        save();
        if (cards != null) {
            for (DBCard sub : cards.values()) {
                if (sub.getId() == null) {
                    sub.Save();
                }
            }
        }
        if (scoreres != null) {
            for (DBScorer sub : scoreres.values()) {
                if (sub.getId() == null) {
                    sub.Save();
                }
            }
        }
    }

    public static DBMatchResult loadMatchResult(long resultId, String teamName) {
        DBMatchResult result = new Select().from(DBMatchResult.class).where("resultId=?", resultId).and("teamName=?", teamName).executeSingle();
        if (result != null) {
            result.getCards();
            result.getScoreres();
        }
        return result;
    }

    /* Identifies a card or scorer entry by player name and time. */
    public static class Key {
        public String name;
        public long time;
        public Key(String name, long time) {
            this.name = name;
            this.time = time;
        }
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Key that = (Key) o;
            return time == that.time && name.equals(that.name);
        }
        @Override
        public int hashCode() {
            // Folds the 64-bit time into an int the same way Long.hashCode does; for example, time
            // 90 gives name.hashCode() * 31 + 90.
            return name.hashCode() * 31 + (int) (time ^ (time >>> 32));
        }
    }
}
