// Stand-in for the ActiveAndroid library's Select: starts a SELECT of the given columns, or of
// every column of the FROM table.
package com.activeandroid.query;

import android.text.TextUtils;

import com.activeandroid.Cache;
import com.activeandroid.Model;

public final class Select {
	private final String[] columns;

	public Select() {
		columns = null;
	}

	public Select(String... columns) {
		this.columns = columns;
	}

	public From from(Class<? extends Model> table) {
		String what = columns == null || columns.length == 0
				? Cache.getTableInfo(table).getTableName() + ".*" : TextUtils.join(", ", columns);
		return new From(table, "SELECT " + what);
	}
}
