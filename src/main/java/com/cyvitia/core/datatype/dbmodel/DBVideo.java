package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cyvitia.core.datatype.jsonmodel.Video;

/**
 * Representation of a Video object as an entity in the local database
 *
 */
@Table(name = "Video", id = "_id")
public class DBVideo extends Model {

    @Column(name = "title")
    public String title;

    @Column(name = "summary")
    public String summary;

    @Column(name = "image")
    public Uri image;

    @Column(name = "url")
    public Uri url;

    /**
     * Uses the JSON model's enum type directly, so both models share one set of values.
     */
    @Column(name = "type")
    public Video.TYPE type;

    /**
     * Unique and indexed, so loadByCyvitiaId finds at most one video.
     */
    @Column(name = "cyvitiaVideoId", notNull = true, index = true, unique = true)
    public String cyvitiaVideoId;

    public DBVideo() {
        super();
    }

    public void Save() {
        save();
    }

    /**
     * Returns null when no video has this id.
     */
    public static DBVideo loadByCyvitiaId(String videoId) {
        return(new Select()
                .from(DBVideo.class)
                .where("cyvitiaVideoId = ?", videoId)
                .executeSingle());
    }
}
