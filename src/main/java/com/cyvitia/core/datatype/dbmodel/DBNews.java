/*
 * Stores a news article under a unique external id, along with its publication data, image Uri,
 * like, comment and share counters, and a bit-flag field. Save writes only this row, and
 * loadByCyvitiaId returns the matching article or null.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

@Table(name = "News", id = "_id")
public class DBNews extends Model {

    @Column(name = "cyvitiaNewsId", notNull = true, index = true, unique = true)
    public String cyvitiaNewsId;

    @Column(name = "pubDate")
    public Date pubDate;

    @Column(name = "title")
    public String title;

    @Column(name = "html")
    public String html;

    @Column(name = "summary")
    public String summary;

    @Column(name = "image")
    public Uri image;

    @Column(name = "flags")
    public int flags;    /* 0x01: liked */

    @Column(name = "numLikes")
    public int numLikes;

    @Column(name = "numComments")
    public int numComments;

    @Column(name = "numShares")
    public int numShares;

    /**
     * Tests bit 0x01: flags 3 gives 3 & 1 = 1, so liked; flags 2 gives 0, so not liked.
     */
    public boolean isLiked() {
        return (flags & 0x01) == 0x01;
    }

    public void Save() {
        save();
    }

    public static DBNews loadByCyvitiaId(String cyvitiaNewsId) {
        return new Select().from(DBNews.class).where("cyvitiaNewsId = ?", cyvitiaNewsId).executeSingle();
    }
}
