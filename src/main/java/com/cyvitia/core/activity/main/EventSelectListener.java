package com.cyvitia.core.activity.main;

import com.cyvitia.core.datatype.dbmodel.DBEvent;

/**
 * Declares one callback that receives the DBEvent reported as selected.
 */
public interface EventSelectListener {
	void onSelectEvent(DBEvent event);
}
