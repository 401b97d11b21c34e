package com.cyvitia.core.activity.main;

import com.cyvitia.core.datatype.dbmodel.DBEvent;

/**
 * Declares one callback that receives the DBEvent whose detail is to be shown.
 */
public interface EventDetailListener {
	void onShowEventDetail(DBEvent event);
}
