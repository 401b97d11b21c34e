/*
 * Row for a card given to a player at a time within a match result. Deleting the match result
 * deletes its cards, and the indexed column supports lookup by match.
 */
package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ForeignKeyAction;
import com.activeandroid.annotation.Table;

@Table(name = "Card", id = "_id")
public class DBCard extends Model {

	@Column(name = "playerName")
	public String playerName;

	@Column(name = "type")
	public String type;

	@Column(name = "time")
	public long time;

	@Column(name = "matchResult", onDelete = ForeignKeyAction.CASCADE, notNull = true, index = true)
	public DBMatchResult matchResult;

	/**
	 * If the match result has no row id yet, it is saved first, because the notNull foreign key
	 * needs that id.
	 */
	public void Save() {
		if (matchResult != null && matchResult.getId() == null) {
			matchResult.Save();
		}
		this.save();
	}

}
