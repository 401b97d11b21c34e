// Stand-in for the ActiveAndroid library's Cache: holds the open database, the table of each
// Model class and the type serializers. The setup is read from the application's manifest
// meta-data: AA_DB_NAME (default "Application.db"), AA_DB_VERSION (default 1), AA_MODELS (the
// Model classes whose tables are created, comma separated) and AA_SERIALIZERS (the
// TypeSerializer classes, comma separated).
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Cache {
	private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();
	private static final Map<Class<?>, TypeSerializer> SERIALIZERS = new ConcurrentHashMap<>();
	private static SQLiteOpenHelper helper;

	private Cache() {
	}

	static synchronized void initialize(Context context) {
		dispose();
		Bundle meta = null;
		try {
			meta = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// no meta-data: the defaults below apply
		}
		if (meta == null) {
			meta = new Bundle();
		}
		try {
			for (String name : classNames(meta.getString("AA_SERIALIZERS"))) {
				TypeSerializer serializer = (TypeSerializer) Class.forName(name).getDeclaredConstructor().newInstance();
				SERIALIZERS.put(serializer.getDeserializedType(), serializer);
			}
			final List<TableInfo> tables = new ArrayList<>();
			for (String name : classNames(meta.getString("AA_MODELS"))) {
				tables.add(getTableInfo(Class.forName(name)));
			}
			helper = new SQLiteOpenHelper(context.getApplicationContext(), meta.getString("AA_DB_NAME", "Application.db"),
					null, meta.getInt("AA_DB_VERSION", 1)) {
				@Override
				public void onConfigure(SQLiteDatabase db) {
					db.setForeignKeyConstraintsEnabled(true);
				}

				@Override
				public void onCreate(SQLiteDatabase db) {
					for (TableInfo table : tables) {
						table.create(db);
					}
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					// Unlike ActiveAndroid, which also runs the migration scripts for the versions
					// in between, this only runs onCreate on an upgrade.
					onCreate(db);
				}
			};
			helper.getWritableDatabase();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Bad ActiveAndroid meta-data: " + e, e);
		}
	}

	private static String[] classNames(String list) {
		return list == null || list.trim().isEmpty() ? new String[0] : list.trim().split("\\s*,\\s*");
	}

	static synchronized void dispose() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
		SERIALIZERS.clear();
	}

	public static synchronized SQLiteDatabase openDatabase() {
		return helper.getWritableDatabase();
	}

	public static TableInfo getTableInfo(Class<?> type) {
		TableInfo info = TABLES.get(type);
		if (info == null) {
			info = new TableInfo(type);
			TABLES.put(type, info);
		}
		return info;
	}

	static TypeSerializer getSerializer(Class<?> type) {
		return SERIALIZERS.get(type);
	}

	/**
	 * The value that SQLite stores for a field value or query argument: a Model is its id, a Date
	 * its milliseconds, a boolean 1 or 0, an enum its name, a serialized type what its serializer
	 * gives, numbers and strings themselves, anything else (such as a Uri) its text.
	 */
	public static Object toSqlValue(Object value) {
		if (value == null) {
			return null;
		}
		TypeSerializer serializer = SERIALIZERS.get(value.getClass());
		if (serializer != null) {
			return toSqlValue(serializer.serialize(value));
		}
		if (value instanceof Model) {
			return ((Model) value).getId();
		}
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1L : 0L;
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		if (value instanceof Number || value instanceof String) {
			return value;
		}
		return value.toString();
	}
}
