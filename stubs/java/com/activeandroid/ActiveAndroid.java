// Stand-in for the ActiveAndroid library's entry class: sets up the database (see Cache) and
// runs transactions on it.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
	private ActiveAndroid() {
	}

	/** Opens the database named in the manifest, creating the model tables when it is new. */
	public static void initialize(Context context) {
		Cache.initialize(context);
	}

	public static void dispose() {
		Cache.dispose();
	}

	public static void beginTransaction() {
		Cache.openDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		Cache.openDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		Cache.openDatabase().endTransaction();
	}

	public static boolean inTransaction() {
		return Cache.openDatabase().inTransaction();
	}
}
