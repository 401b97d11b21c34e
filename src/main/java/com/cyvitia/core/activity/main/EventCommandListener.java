package com.cyvitia.core.activity.main;

import com.cyvitia.core.datatype.dbmodel.DBEvent;

/**
 * Declares two callbacks, for share and comment requests, each receiving the affected DBEvent.
 */
public interface EventCommandListener {
	void onShareEventRequested(DBEvent event);
	void onCommentEventRequested(DBEvent event);
}
