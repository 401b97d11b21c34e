// Stand-in for the ActiveAndroid library's Update: starts an UPDATE of one table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
	private final Class<? extends Model> table;

	public Update(Class<? extends Model> table) {
		this.table = table;
	}

	/** The SET assignments, with a value for each ? in them. */
	public Set set(String set, Object... args) {
		return new Set(table, set, args);
	}
}
