// Stand-in for the ActiveAndroid library's TableInfo: the table of one Model class, read from its
// @Table and the @Column fields of the class and its superclasses, with the SQL that creates it
// and the conversion of field values to and from columns.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TableInfo {
	private final String name;
	private final String idName;
	private final List<Field> fields = new ArrayList<>();

	TableInfo(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		// A Model class without @Table is refused here with an IllegalArgumentException, unlike
		// ActiveAndroid's own TableInfo, which names the table after the class's simple name.
		if (table == null) {
			throw new IllegalArgumentException(type + " has no @Table");
		}
		name = table.name();
		idName = table.id();
		for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
	}

	public String getTableName() {
		return name;
	}

	public String getIdName() {
		return idName;
	}

	static String quote(String identifier) {
		return '"' + identifier + '"';
	}

	private static String columnName(Field field) {
		String column = field.getAnnotation(Column.class).name();
		return column.isEmpty() ? field.getName() : column;
	}

	/** Creates the table and its indexes unless they exist. */
	void create(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (")
				.append(quote(idName)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields) {
			Column column = field.getAnnotation(Column.class);
			sql.append(", ").append(quote(columnName(field))).append(' ').append(sqlType(field.getType()));
			if (column.unique()) {
				sql.append(" UNIQUE");
			}
			if (column.notNull()) {
				sql.append(" NOT NULL");
			}
			if (Model.class.isAssignableFrom(field.getType())) {
				TableInfo parent = Cache.getTableInfo(field.getType());
				sql.append(" REFERENCES ").append(quote(parent.name)).append('(').append(quote(parent.idName))
						.append(") ON DELETE ").append(column.onDelete().name().replace('_', ' '));
			}
		}
		db.execSQL(sql.append(')').toString());
		for (Field field : fields) {
			if (field.getAnnotation(Column.class).index()) {
				String column = columnName(field);
				db.execSQL("CREATE INDEX IF NOT EXISTS " + quote("index_" + name + "_" + column) + " ON "
						+ quote(name) + "(" + quote(column) + ")");
			}
		}
	}

	private static String sqlType(Class<?> type) {
		TypeSerializer serializer = Cache.getSerializer(type);
		if (serializer != null) {
			return sqlType(serializer.getSerializedType());
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
				|| type == Date.class || Model.class.isAssignableFrom(type)) {
			return "INTEGER";
		}
		return "TEXT";
	}

	/** The column values of a model, keyed by quoted column name. */
	ContentValues toValues(Model model) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : fields) {
			String key = quote(columnName(field));
			Object value = Cache.toSqlValue(field.get(model));
			if (value == null) {
				values.putNull(key);
			} else if (value instanceof Long) {
				values.put(key, (Long) value);
			} else if (value instanceof Integer) {
				values.put(key, (Integer) value);
			} else if (value instanceof Float) {
				values.put(key, (Float) value);
			} else if (value instanceof Double) {
				values.put(key, (Double) value);
			} else {
				values.put(key, value.toString());
			}
		}
		return values;
	}

	/** Sets the fields of a model from the columns of the cursor's row that it has. */
	void read(Model model, Cursor cursor) throws IllegalAccessException {
		for (Field field : fields) {
			int index = cursor.getColumnIndex(columnName(field));
			if (index < 0) {
				continue;
			}
			Class<?> type = field.getType();
			if (cursor.isNull(index)) {
				if (!type.isPrimitive()) {
					field.set(model, null);
				}
				continue;
			}
			TypeSerializer serializer = Cache.getSerializer(type);
			Object value = read(cursor, index, serializer != null ? serializer.getSerializedType() : type);
			field.set(model, serializer != null ? serializer.deserialize(value) : value);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (type == Date.class) {
			return new Date(cursor.getLong(index));
		}
		if (type == Uri.class) {
			return Uri.parse(cursor.getString(index));
		}
		if (type.isEnum()) {
			return Enum.valueOf((Class<Enum>) type, cursor.getString(index));
		}
		if (Model.class.isAssignableFrom(type)) {
			return Model.loadReferenced((Class<? extends Model>) type, cursor.getLong(index));
		}
		return cursor.getString(index);
	}
}
