package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * This table holds the categories.
 */
@Table(name = "Category", id = "_id")
public class DBCategory extends Model {

	@Column(name = "name", notNull = true)
	public String name;

	@Column(name = "image")
	public Uri image;

	@Column(name = "cyvitiaCategoryId", index = true, notNull = true, unique = true)
	public String cyvitiaCategoryId;

	@Column(name = "weight")
	public int weight;

	/**
	 * cyvitiaCategoryId is unique, so at most one row matches; the call returns null when none
	 * does.
	 */
	public static DBCategory loadByCyvitiaId(String cyvitiaCategoryId) {
		return new Select().from(DBCategory.class).where("cyvitiaCategoryId = ?", cyvitiaCategoryId).executeSingle();
	}

	public void Save() {
		this.save();
	}

}
