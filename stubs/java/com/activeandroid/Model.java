// Stand-in for the ActiveAndroid library's Model: the base of the classes whose rows live in a
// table (see TableInfo). save() inserts a row while the model has no id and updates its row after.
// Loading a row also loads the rows its foreign key columns point at.
package com.activeandroid;

import android.database.Cursor;

import com.activeandroid.query.Select;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Model {
	/** The models being loaded on this thread, by table and id, so a cycle of references ends. */
	private static final ThreadLocal<Map<String, Model>> LOADING = new ThreadLocal<>();

	private Long id;

	public Model() {
	}

	public final Long getId() {
		return id;
	}

	/**
	 * Inserts or updates the row and returns the id. An insert that the database refuses (say a
	 * duplicate unique value) is logged by SQLiteDatabase and leaves the id null.
	 */
	public final Long save() {
		TableInfo info = Cache.getTableInfo(getClass());
		try {
			if (id == null) {
				long rowId = Cache.openDatabase().insert(TableInfo.quote(info.getTableName()), null, info.toValues(this));
				// ActiveAndroid keeps insert's -1 as the id; here a refused insert leaves it null.
				id = rowId == -1 ? null : rowId;
			} else {
				Cache.openDatabase().update(TableInfo.quote(info.getTableName()), info.toValues(this),
						TableInfo.quote(info.getIdName()) + "=?", new String[] {id.toString()});
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return id;
	}

	public final void delete() {
		delete(getClass(), id);
	}

	public static void delete(Class<? extends Model> type, long id) {
		TableInfo info = Cache.getTableInfo(type);
		Cache.openDatabase().delete(TableInfo.quote(info.getTableName()), TableInfo.quote(info.getIdName()) + "=?",
				new String[] {String.valueOf(id)});
	}

	/** The model with this id, or null. */
	public static <T extends Model> T load(Class<T> type, long id) {
		TableInfo info = Cache.getTableInfo(type);
		return new Select().from(type).where(info.getTableName() + "." + info.getIdName() + "=?", id).executeSingle();
	}

	/** Referenced rows already loaded on this thread are shared rather than loaded again. */
	static Model loadReferenced(Class<? extends Model> type, long id) {
		// ActiveAndroid also reuses models from its entity cache; here only rows met in the
		// current load are shared.
		Model model = LOADING.get().get(Cache.getTableInfo(type).getTableName() + "@" + id);
		return model != null ? model : load(type, id);
	}

	/** Sets the id and fields from the cursor's row; columns the row lacks are left alone. */
	public final void loadFromCursor(Cursor cursor) {
		TableInfo info = Cache.getTableInfo(getClass());
		Map<String, Model> loading = LOADING.get();
		boolean outermost = loading == null;
		if (outermost) {
			loading = new HashMap<>();
			LOADING.set(loading);
		}
		try {
			id = cursor.getLong(cursor.getColumnIndexOrThrow(info.getIdName()));
			loading.put(info.getTableName() + "@" + id, this);
			info.read(this, cursor);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			if (outermost) {
				LOADING.remove();
			}
		}
	}

	/** The rows of another table whose foreign key column points at this row. */
	protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
		return new Select().from(type).where(Cache.getTableInfo(type).getTableName() + "." + foreignKey + "=?", getId())
				.execute();
	}

	@Override
	public String toString() {
		return Cache.getTableInfo(getClass()).getTableName() + "@" + getId();
	}
}
