// Stand-in for the ActiveAndroid library's From: the body of a SELECT or DELETE (joins, WHERE
// conditions joined with AND, ORDER BY, LIMIT) with a value for each ? in order. A SELECT runs
// as a query that builds one model per row; a DELETE runs as a statement.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {
	private final Class<? extends Model> table;
	/** "SELECT columns", or null for a DELETE. */
	private final String select;
	private final StringBuilder joins = new StringBuilder();
	private String where;
	private final List<Object> arguments = new ArrayList<>();
	private String orderBy;
	private int limit;

	From(Class<? extends Model> table, String select) {
		this.table = table;
		this.select = select;
	}

	void addJoin(String join) {
		joins.append(join);
	}

	public Join innerJoin(Class<? extends Model> table) {
		return new Join(this, table);
	}

	/** Adds a condition; all conditions must hold. */
	public From where(String clause, Object... args) {
		where = (where == null ? "" : where + " AND ") + "(" + clause + ")";
		Collections.addAll(arguments, args);
		return this;
	}

	public From and(String clause, Object... args) {
		return where(clause, args);
	}

	public From orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public From limit(int limit) {
		this.limit = limit;
		return this;
	}

	private String body() {
		return " FROM " + Cache.getTableInfo(table).getTableName() + joins + (where == null ? "" : " WHERE " + where);
	}

	public String toSql() {
		return (select == null ? "DELETE" : select) + body() + (orderBy == null ? "" : " ORDER BY " + orderBy)
				+ (limit > 0 ? " LIMIT " + limit : "");
	}

	/** The arguments as text, as SQLiteDatabase.rawQuery takes them. */
	public String[] getArguments() {
		Object[] values = sqlValues();
		String[] texts = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			texts[i] = values[i] == null ? null : values[i].toString();
		}
		return texts;
	}

	private Object[] sqlValues() {
		Object[] values = new Object[arguments.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = Cache.toSqlValue(arguments.get(i));
		}
		return values;
	}

	/** The models of a SELECT's rows; a DELETE is run and gives null. */
	@SuppressWarnings("unchecked")
	public <T extends Model> List<T> execute() {
		if (select == null) {
			// Nothing is notified here, unlike ActiveAndroid, which notifies a content URI change
			// after a DELETE.
			Cache.openDatabase().execSQL(toSql(), sqlValues());
			return null;
		}
		List<T> models = new ArrayList<>();
		Cursor cursor = Cache.openDatabase().rawQuery(toSql(), getArguments());
		try {
			while (cursor.moveToNext()) {
				// A new model is made for each row here, where ActiveAndroid reuses its cached
				// model with the same id.
				T model = (T) table.getDeclaredConstructor().newInstance();
				model.loadFromCursor(cursor);
				models.add(model);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return models;
	}

	/** The first row's model, or null. */
	public <T extends Model> T executeSingle() {
		if (select == null) {
			execute();
			return null;
		}
		limit(1);
		List<T> models = execute();
		return models.isEmpty() ? null : models.get(0);
	}

	public int count() {
		Cursor cursor = Cache.openDatabase().rawQuery("SELECT COUNT(*)" + body(), getArguments());
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
