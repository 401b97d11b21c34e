// Stand-in for the ActiveAndroid library's Delete: starts a DELETE from one table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
	public Delete() {
	}

	public From from(Class<? extends Model> table) {
		return new From(table, null);
	}
}
