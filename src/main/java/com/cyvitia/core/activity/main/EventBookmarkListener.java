package com.cyvitia.core.activity.main;

import com.cyvitia.core.datatype.dbmodel.DBEvent;

/**
 * Declares one callback that receives the DBEvent a bookmark action concerns.
 */
public interface EventBookmarkListener {
	void onBookmarkEvent(DBEvent event);
}
