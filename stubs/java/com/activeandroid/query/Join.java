// Stand-in for the ActiveAndroid library's Join: an INNER JOIN waiting for its ON condition.
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;

public final class Join {
	private final From from;
	private final Class<? extends Model> table;

	Join(From from, Class<? extends Model> table) {
		this.from = from;
		this.table = table;
	}

	public From on(String on) {
		from.addJoin(" INNER JOIN " + Cache.getTableInfo(table).getTableName() + " ON " + on);
		return from;
	}
}
