// Stand-in for the ActiveAndroid library's Set: an UPDATE with its assignments and an optional
// WHERE condition; ? marks in both take the given values in order.
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Set {
	private final Class<? extends Model> table;
	private final String set;
	private String where;
	private final List<Object> arguments = new ArrayList<>();

	Set(Class<? extends Model> table, String set, Object... args) {
		this.table = table;
		this.set = set;
		Collections.addAll(arguments, args);
	}

	public Set where(String where, Object... args) {
		this.where = where;
		Collections.addAll(arguments, args);
		return this;
	}

	public void execute() {
		Object[] values = new Object[arguments.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = Cache.toSqlValue(arguments.get(i));
		}
		Cache.openDatabase().execSQL("UPDATE " + Cache.getTableInfo(table).getTableName() + " SET " + set
				+ (where == null ? "" : " WHERE " + where), values);
	}
}
