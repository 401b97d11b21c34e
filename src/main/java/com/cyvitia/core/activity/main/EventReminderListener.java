package com.cyvitia.core.activity.main;

import com.cyvitia.core.datatype.dbmodel.DBEvent;

/**
 * Declares one callback that receives the DBEvent a reminder request concerns.
 */
public interface EventReminderListener {
	void onRemindEvent(DBEvent event);
}
