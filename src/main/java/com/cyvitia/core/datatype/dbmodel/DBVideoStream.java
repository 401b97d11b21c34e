package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ForeignKeyAction;
import com.activeandroid.annotation.Table;

/**
 * Intermediate record linking the stream of video entries and a Video record.
 * (see DBVideo)
 *
 */
@Table(name = "VideoStream", id = "_id")
public class DBVideoStream extends Model {

    @Column(name = "video", notNull = true, onDelete = ForeignKeyAction.CASCADE)
    public DBVideo video;

    public DBVideoStream() {
        super();
    }

    /**
     * Saves an unsaved video first so the required column can hold its id. Deleting the video
     * deletes this entry.
     */
    public void Save() {
        if (null != video && null == video.getId()) {
            video.Save();
        }
        save();
    }
}
