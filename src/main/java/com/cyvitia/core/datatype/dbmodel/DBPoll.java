/*
 * Stores a poll under a unique external id, with its question, open and close dates, image, answer
 * array, vote and like counters, short links and a flags field. setLiked and setSticky each set or
 * clear one bit and return this, so calls can be chained before Save, which writes only this row.
 * loadByCyvitiaId returns the matching poll or null.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.cyvitia.core.datatype.jsonmodel.Poll$Answers;
import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cyvitia.core.datatype.jsonmodel.Poll;

import java.util.Date;

@Table(name = "Poll", id = "_id")
public class DBPoll extends Model {

    @Column(name = "cyvitiaPollId", notNull = true, index = true, unique = true)
    public String cyvitiaPollId;

    @Column(name = "name")
    public String name;

    @Column(name = "question")
    public String question;

    @Column(name = "opens")
    public Date opens;

    @Column(name = "closes")
    public Date closes;

    @Column(name = "image")
    public Uri imageUri;

    @Column(name = "answers")
    public Poll$Answers[] answers;

    @Column(name = "flags")
    public int flags; /* 0x01: liked, 0x02: sticky */

    /**
     * A primitive int, so a poll with no answer chosen still stores a number.
     */
    @Column(name = "myAnswer")
    public int myAnswer;

    @Column(name = "totalVotes")
    public int totalVotes;

    @Column(name = "numLikes")
    public int numLikes;

    @Column(name = "numComments")
    public int numComments;

    @Column(name = "numShares")
    public int numShares;

    @Column(name = "shortUrls")
    public TypeUriMap shortUrls;

    public void Save() {
        save();
    }

    public DBPoll setLiked(boolean liked) {
        // Bit 1 means liked. For example, flags 2 (sticky) becomes 3 after setLiked(true), and
        // setLiked(false) masks with ~1 to bring it back to 2, leaving the sticky bit alone.
        if (liked) flags |= 1;
        else flags &= ~1;
        return this;
    }

    public DBPoll setSticky(boolean sticky) {
        // Bit 2 means sticky. For example, flags 1 becomes 3 after setSticky(true), and
        // setSticky(false) masks with ~2 to bring it back to 1.
        if (sticky) flags |= 2;
        else flags &= ~2;
        return this;
    }

    public static DBPoll loadByCyvitiaId(String cyvitiaPollId) {
        return new Select().from(DBPoll.class).where("cyvitiaPollId = ?", cyvitiaPollId).executeSingle();
    }
}
