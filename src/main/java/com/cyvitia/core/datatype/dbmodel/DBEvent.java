/*
 * Maps one stored event, keyed by its server id cyvitiaEventId, onto the Event table through
 * ActiveAndroid. Status booleans are packed into the single flags int by setters and getters, each
 * working on its own bit. Save first writes any venue, league or match result that has no row id
 * yet, then writes this row, so the references point at stored rows. loadByCyvitiaId reads one row
 * and then runs the match-result accessors on both sides through cacheMatchResult.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;
import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cyvitia.core.datatype.jsonmodel.Event;

import java.util.Date;

@Table(name="Event", id = BaseColumns._ID)
public class DBEvent extends Model {
    /**
     * Unique and indexed because loadByCyvitiaId finds rows by this value and expects at most one.
     */
    @Column(name = "cyvitiaEventId", notNull = true, unique=true, index=true)
    public String cyvitiaEventId;

    @Column(name="extSrc")
    public String extSrc;

    @Column(name="extId")
    public String extId;

    @Column(name="name")
    public String name;

    @Column(name="eventType")
    public Event.TYPE eventType;

    @Column(name="desc")
    public String desc;

    @Column(name="latitude")
    public float latitude;

    @Column(name="longitude")
    public float longitude;

    @Column(name="radius")
    public int radius;

    @Column(name="ticketUrl")
    public Uri ticketUrl;

    @Column(name="relatedUrl")
    public Uri relatedUrl;

    @Column(name="ends")
    public Date ends;

    @Column(name="starts")
    public Date starts;

    @Column(name="opens")
    public Date opens;

    @Column(name="image")
    public Uri image;

    @Column(name="shortUrls")
    public TypeUriMap shortUrls;

    @Column(name="venue")
    public DBVenue venue;

    /**
     * Bit layout: 0 private, 1 cancelled, 2 bookmarked, 3 checked in, 4 finished, 5 booked, 6
     * bookable. For example, 6 means cancelled and bookmarked.
     */
    @Column(name="flags")
    public int flags;

    @Column(name="numComments")
    public int numComments;

    @Column(name="numLikes")
    public int numLikes;

    @Column(name="numShares")
    public int numShares;

    @Column(name="numCheckins")
    public int numCheckins;

    @Column(name="numBookmarks")
    public int numBookmarks;

    @Column(name="wideImage")
    public Uri wideImage;

    @Column(name="phase")
    public Event.TYPE_PHASE phase;

    /**
     * Declared to cascade on delete, so removing the league row is set to remove its events too;
     * venue, home and away carry no such rule.
     */
    @Column(name="league", onDelete = Column.ForeignKeyAction.CASCADE)
    public DBLeague league;

    @Column(name="numPosts")
    public int numPosts;

    @Column(name="enquiryFormId")
    public String enquiryFormId;

    @Column(name="home")
    public DBMatchResult home;

    @Column(name="away")
    public DBMatchResult away;

    public DBEvent() {
        super();
    }

    // Each state below is a single bit in flags
    public void setPrivate(boolean isPrivate) {
        // OR sets the bit and AND with its complement clears it, and no other bit changes; e.g.
        // flags 5 with false gives 4.
        if (isPrivate)
            flags |= (1 << 0);
        else
            flags &= (~(1 << 0));
    }

    public boolean isBookmarked() {
        // Masks bit 2 and compares the result with the mask, so the other bits never affect the
        // answer: flags 6 gives 4 == 4, which is true.
        return (flags & (1 << 2)) == (1 << 2);
    }
    public void setBookmarked(boolean bookmarked) {
        if (bookmarked)
            flags |= (1 << 2);
        else
            flags &= (~(1 << 2));
    }

    public boolean isCheckedIn() {
        return (flags & (1 << 3)) == (1 << 3);
    }
    public void setCheckedIn(boolean checkedIn) {
        if (checkedIn)
            flags |= (1 << 3);
        else
            flags &= (~(1 << 3));
    }

    public boolean isCancelled() {
        return (flags & (1 << 1)) == (1 << 1);
    }
    public void setCancelled(boolean cancelled) {
        if (cancelled)
            flags |= (1 << 1);
        else
            flags &= (~(1 << 1));
    }

    public void setFinished(boolean finished) {
        if (finished)
            flags |= (1 << 4);
        else
            flags &= (~(1 << 4));
    }

    public boolean isBookable() {
        return (flags & (1 << 6)) == (1 << 6);
    }
    public void setBookable(boolean bookable) {
        if (bookable)
            flags |= (1 << 6);
        else
            flags &= (~(1 << 6));
    }

    public boolean isBooked() {
        // Booked is bit 5 and bookable is bit 6; they are independent, so an event can be booked
        // while bookable is clear.
        return (flags & (1 << 5)) == (1 << 5);
    }
    public void setBooked(boolean booked) {
        if (booked)
            flags |= (1 << 5);
        else
            flags &= (~(1 << 5));
    }

    public void Save(){
        // Only relations with a null id are written here; an already stored venue or league with
        // changed fields is not updated by this call.
        if(venue!= null && venue.getId()==null)
            venue.Save();
        if(league!= null && league.getId()==null)
            league.Save();

        // Away is saved before home, and both come before save() so their ids are in place when
        // this row stores its references.
        saveMatchResults(away);
        saveMatchResults(home);

        // The inherited ActiveAndroid save inserts on the first call and updates the existing row
        // after that.
        save();
    }

    /**
     * Public form for an event obtained other than through loadByCyvitiaId; a null home or away is
     * skipped.
     */
    public void cacheMatchResult(){
        cacheMatchResult(home);
        cacheMatchResult(away);
    }

    private void saveMatchResults(DBMatchResult matchResult){
        if(matchResult!=null && matchResult.getId()==null) {
            matchResult.Save();
        }
    }

    private static void cacheMatchResult(DBMatchResult matchResult) {
        if(matchResult!=null){
            // The return values of both accessors are discarded.
            matchResult.getCards();
            matchResult.getScoreres();
        }
    }

    public static DBEvent loadByCyvitiaId(String id){
        // executeSingle yields the first matching row or null; the unique column keeps matches to
        // at most one.
        DBEvent matchedEvent = new Select()
                .from(DBEvent.class)
                .where("cyvitiaEventId = ?", id)
                .executeSingle();
        // When nothing matches, null is returned and no match result is touched.
        if(matchedEvent!=null){
            cacheMatchResult(matchedEvent.away);
            cacheMatchResult(matchedEvent.home);
        }
        return matchedEvent;
    }

    @Override
    public String toString() {
        // Lists only some columns; league, phase, match results and several other fields are left
        // out.
        return "DBEvent{" +
                "cyvitiaEventId='" + cyvitiaEventId + '\'' +
                ", name='" + name + '\'' +
                ", eventType=" + eventType +
                ", desc='" + desc + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                ", ticketUrl=" + ticketUrl +
                ", relatedUrl=" + relatedUrl +
                ", ends=" + ends +
                ", starts=" + starts +
                ", opens=" + opens +
                ", image=" + image +
                ", shortUrls=" + shortUrls +
                ", venue=" + venue +
                ", flags=" + flags +
                ", numComments=" + numComments +
                ", numLikes=" + numLikes +
                ", numShares=" + numShares +
                ", numCheckins=" + numCheckins +
                ", numBookmarks=" + numBookmarks +
                ", wideImage=" + wideImage +
                '}';
    }
}
