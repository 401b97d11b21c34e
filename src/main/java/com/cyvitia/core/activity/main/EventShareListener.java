package com.cyvitia.core.activity.main;

import com.cyvitia.core.datatype.dbmodel.DBEvent;

/**
 * Declares one callback that receives the DBEvent that is to be shared.
 */
public interface EventShareListener {
	void onShareEvent(DBEvent event);
}
