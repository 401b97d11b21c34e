package com.cyvitia.core.activity.main;

import com.cyvitia.core.datatype.dbmodel.DBUser;

/**
 * Declares callbacks for a chosen DBUser and for a changed query string.
 */
public interface UserListener {
	void onUserSelected(DBUser item);
	void onQueryChanged(String query);
}
