/*
 * Stores an event category keyed by its server id cyvitiaCategoryId, with a required name, an
 * image link and a weight. Save writes only this row, and loadByCyvitiaId returns the single
 * matching row or null.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;
import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

// Fields correspond to EventCategory
@Table(name="EventCategory", id = BaseColumns._ID)
public class DBEventCategory extends Model {
    /**
     * Unique so loadByCyvitiaId returns at most one category per server id.
     */
    @Column(name = "cyvitiaCategoryId", notNull = true, unique=true, index=true)
    public String cyvitiaCategoryId;

    @Column(name = "name", notNull = true)
    public String name;

    @Column(name = "image")
    public Uri image;

    @Column(name = "weight")
    public int weight;

    public DBEventCategory() {
        super();
    }

    public void Save(){
        save();
    }

    /**
     * Returns null when no row carries the id; the unique column rules out a second match.
     */
    public static DBEventCategory loadByCyvitiaId(String id) {
        return new Select()
                .from(DBEventCategory.class)
                .where("cyvitiaCategoryId = ?", id)
                .executeSingle();
    }
}
