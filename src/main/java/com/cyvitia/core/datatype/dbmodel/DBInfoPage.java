/*
 * Stores an information page keyed by cyvitiaInfoPageId, with a title, plain text, HTML and an
 * image link; Save writes only this row.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;
import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name="InfoPage", id = BaseColumns._ID)
public class DBInfoPage extends Model {

    @Column(name = "cyvitiaInfoPageId", notNull = true, unique=true)
    public String cyvitiaInfoPageId;

    @Column(name = "title")
    public String title;

    @Column(name = "text")
    public String text;

    @Column(name = "html")
    public String html;

    /**
     * The field imageUri maps to the column named image.
     */
    @Column(name = "image")
    public Uri imageUri;

    public DBInfoPage() {
        super();
    }

    public void Save(){
        save();
    }

    /**
     * Returns null when no page has the id; the id column is unique but, unlike the other lookup
     * columns here, not indexed.
     */
    public static DBInfoPage loadByCyvitiaId(String id){
        return new Select()
                .from(DBInfoPage.class)
                .where("cyvitiaInfoPageId=?", id)
                .executeSingle();
    }
}
