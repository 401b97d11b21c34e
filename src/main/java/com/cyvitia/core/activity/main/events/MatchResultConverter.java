package com.cyvitia.core.activity.main.events;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.datatype.dbmodel.DBCard;
import com.cyvitia.core.datatype.dbmodel.DBMatchResult;
import com.cyvitia.core.datatype.dbmodel.DBScorer;
import com.cyvitia.core.datatype.jsonmodel.MatchResult;
import com.cyvitia.core.util.AppHelper;

public class MatchResultConverter {

    private static final String logTag = MatchResultConverter.class.getName();

    /***
     * Converts a json match result to a database match result.
     * @param eventId the match result identifier.
     * @param jsonResult the json data of the match result
     * @param dbMatchResult the db object or null
     * @param media the server media url
     * @return the database representation of the match result (can be the same instance of dbMatchResult),
     * or null if no db object was given and the json data has no team name.
     */
    public static DBMatchResult toDbMatchResult(long eventId, MatchResult jsonResult, DBMatchResult dbMatchResult, Uri media) {
        // With no existing row, the team name is the lookup key; without one nothing is loaded or
        // created and null is returned.
        if (dbMatchResult == null) {
            if (TextUtils.isEmpty(jsonResult.teamName)) {
                Crashlytics.log(Log.ERROR, logTag, ("Team name hasn't been specified for match resultId: " + eventId));
                return dbMatchResult;
            }

            dbMatchResult = DBMatchResult.loadMatchResult(eventId, jsonResult.teamName);
        }

        // Neither passed in nor found, so a new row is built for this event and team.
        if (dbMatchResult == null) {
            dbMatchResult = new DBMatchResult();
            dbMatchResult.resultId = eventId;
            dbMatchResult.teamName = jsonResult.teamName;

            // A team id of zero or less is treated as absent and not stored.
            if (jsonResult.teamId > 0L) dbMatchResult.teamId = jsonResult.teamId;
        }

        // team image
        jsonResult.image = AppHelper.trimToNull(jsonResult.image);
        // Relative image paths are prefixed with the media base; a blank or missing image leaves
        // the stored image unchanged.
        if (!TextUtils.isEmpty(jsonResult.image)) {
            dbMatchResult.image = media.toString() + jsonResult.image;
        }

        // assigns the score
        dbMatchResult.score = jsonResult.score;
        // assigns the standing
        dbMatchResult.standing = jsonResult.standing;

        // import cards and scorers
        saveCards(jsonResult.cards, dbMatchResult);
        // Cards and scorers are saved as they are read, so the match result row must be saved by
        // the caller.
        saveScorers(jsonResult.scorers, dbMatchResult);

        return dbMatchResult;
    }

    private static void saveScorers(MatchResult.Scorer[] jsonScorers, DBMatchResult dbParent) {
        if (jsonScorers != null) {
            DBMatchResult.Key probe;
            for (MatchResult.Scorer jsonScorer : jsonScorers) {
                // Does need to have a name.
                if (TextUtils.isEmpty(jsonScorer.playerName)) continue;
                // A scorer is identified by player name and time; an entry with the same pair
                // updates the existing scorer.
                probe = new DBMatchResult.Key(jsonScorer.playerName, jsonScorer.time);

                // Try to find the scorer
                DBScorer tempScorer = dbParent.getScoreres().get(probe);

                // was it found?
                if (tempScorer == null) {
                    tempScorer = new DBScorer();
                    tempScorer.matchResult = dbParent;
                    dbParent.getScoreres().put(probe, tempScorer);
                }

                // Long.MIN_VALUE marks an undefined value
                if (jsonScorer.period != Long.MIN_VALUE) tempScorer.period = jsonScorer.period;
                if (jsonScorer.teamId != Long.MIN_VALUE) tempScorer.teamId = jsonScorer.teamId;
                if (jsonScorer.time != Long.MIN_VALUE) tempScorer.time = jsonScorer.time;
                if (!TextUtils.isEmpty(jsonScorer.playerName)) tempScorer.playerName = jsonScorer.playerName;
                if (!TextUtils.isEmpty(jsonScorer.type)) tempScorer.type = jsonScorer.type;

                tempScorer.Save();
            }
        }
    }


    private static void saveCards(MatchResult.Card[] jsonCards, DBMatchResult dbParent) {
        if (jsonCards != null) {
            for (MatchResult.Card jsonCard : jsonCards) {
                // Unlike scorers, cards without a player name are not skipped and are keyed by a
                // possibly empty name.
                DBMatchResult.Key probe = new DBMatchResult.Key(jsonCard.playerName, jsonCard.time);

                // Try to find the card
                DBCard tempCard = dbParent.getCards().get(probe);

                // was it found?
                if (tempCard == null) {
                    tempCard = new DBCard();
                    tempCard.matchResult = dbParent;
                    dbParent.getCards().put(probe, tempCard);
                }

                if (!TextUtils.isEmpty(jsonCard.playerName)) tempCard.playerName = jsonCard.playerName;
                if (jsonCard.time != Long.MIN_VALUE) tempCard.time = jsonCard.time;
                if (!TextUtils.isEmpty(jsonCard.type)) tempCard.type = jsonCard.type;

                tempCard.Save();
            }
        }
    }
}
