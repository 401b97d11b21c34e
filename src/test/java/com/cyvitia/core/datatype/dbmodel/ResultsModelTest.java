/*
 * Builds a result with a league, home and away sides each holding one scorer, and one card on the
 * away side, saves it with a single Save call, and reads it back through the models' static
 * loaders; deleting the league row then leaves no result to load.
 */
package com.cyvitia.core.datatype.dbmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activeandroid.query.Delete;
import com.parse.ParseReset;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A match result saved with its league, sides, cards and scorers, and read back by the models'
 * own queries.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsModelTest {

    @After
    public void resetParse() {
        ParseReset.reset();
    }

    /**
     * Makes a side with one scorer at minute 42, filed in the side's scorer map under a key of
     * player name and minute, the same key the reads below look it up by.
     */
    private static DBMatchResult side(long resultId, String team, String scorer) {
        DBMatchResult side = new DBMatchResult();
        side.resultId = resultId;
        side.teamName = team;
        DBScorer goal = new DBScorer();
        goal.matchResult = side;
        goal.playerName = scorer;
        goal.time = 42;
        side.getScoreres().put(new DBMatchResult.Key(scorer, 42), goal);
        return side;
    }

    @Test
    public void resultIsSavedWithItsSidesAndGoesWithItsLeague() {
        DBLeague league = new DBLeague();
        league.leagueId = 7;
        DBResults result = new DBResults();
        result.resultId = 100;
        result.dateStart = new Date(1425211200000L);
        result.league = league;
        result.home = side(100, "City", "Smith");
        result.away = side(100, "Rovers", "Jones");
        DBCard card = new DBCard();
        card.matchResult = result.away;
        card.playerName = "Brown";
        card.time = 80;
        result.away.getCards().put(new DBMatchResult.Key("Brown", 80), card);
        // One call on the result is expected to store the league, both sides and their scorers and
        // card.
        result.Save();

        DBResults loaded = DBResults.loadByResultId(100);
        assertEquals(1425211200000L, loaded.dateStart.getTime());
        assertEquals("City", loaded.home.teamName);
        assertEquals("Smith", loaded.home.getScoreres().get(new DBMatchResult.Key("Smith", 42)).playerName);
        assertEquals(1, loaded.away.getCards().size());
        // loadMatchResult finds a side by result id and team name; matching ids show it is the row
        // saved as away.
        assertEquals(loaded.away.getId(), DBMatchResult.loadMatchResult(100, "Rovers").getId());
        assertEquals(7, DBLeague.loadByLeagueId(7).leagueId);

        new Delete().from(DBLeague.class).where("leagueId=?", 7).execute();
        // Once its league row is deleted, the result can no longer be loaded.
        assertNull(DBResults.loadByResultId(100));
    }
}
