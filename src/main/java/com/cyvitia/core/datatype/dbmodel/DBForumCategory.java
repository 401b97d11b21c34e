/*
 * Stores a forum category keyed by the unique server id cyvitiaCategoryId, with a name and a
 * weight; Save writes only this row.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

// Fields correspond to ForumCategory
@Table(name="ForumCategory", id = BaseColumns._ID)
public class DBForumCategory extends Model {
    @Column(name = "cyvitiaCategoryId", notNull = true, unique=true, index=true)
    public String cyvitiaCategoryId;

    @Column(name="name", notNull=true)
    public String name;

    @Column(name="weight")
    public int weight;

    public DBForumCategory() {
        super();
    }

    public void Save(){
        save();
    }

    /**
     * Returns null when no row has the id. The column name matches DBEventCategory's, but
     * uniqueness holds per table, so the two tables do not conflict.
     */
    public static DBForumCategory loadByCyvitiaId(String id){
        return new Select()
                .from(DBForumCategory.class)
                .where("cyvitiaCategoryId = ?", id)
                .executeSingle();
    }
}
