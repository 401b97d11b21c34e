/*
 * Orders information pages in a stream; each row is a required page and its weight.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="InfoPageStream", id = BaseColumns._ID)
public class DBInfoPageStream extends Model {
    @Column(name="infoPage", onDelete = Column.ForeignKeyAction.CASCADE, notNull=true)
    public DBInfoPage infoPage;

    @Column(name="weight")
    public int weight;

    public DBInfoPageStream() {
        super();
    }

    /**
     * Stores an unsaved page before this row so the reference holds its id.
     */
    public void Save(){
        if(infoPage!= null && infoPage.getId()==null)
            infoPage.Save();
        save();
    }
}
