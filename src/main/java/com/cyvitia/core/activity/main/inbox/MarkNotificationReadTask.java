/*
 * Marks a stored notification as read from its row id and then has the owning fragment reload its
 * local list. The result always reports true, and the fragment is touched only if parentRef still
 * yields it.
 */
package com.cyvitia.core.activity.main.inbox;

import com.activeandroid.Model;
import com.cyvitia.core.adapter.ParentAwareTask;
import com.cyvitia.core.datatype.dbmodel.DBNotification;

final class MarkNotificationReadTask extends ParentAwareTask<FragmentNotifications, Long, Void, Boolean> {

	protected MarkNotificationReadTask(FragmentNotifications parent) {
		super(parent);
	}

	@Override
	protected final Boolean run(Long ... params) {
		Long notificationId = params[0];
		DBNotification notification = Model.load(DBNotification.class, notificationId);
		// The OR sets the read bit and leaves every other flag bit unchanged.
		notification.flags |= DBNotification.FLAG_READ;
		notification.Save();
		return true;
	}

	@Override
	protected final void onResult(Boolean param) {
		FragmentNotifications parent = parentRef.get();
		if (parent != null) {
			// Clears the fragment's handle to this task before reloading, so the reload reads the
			// saved flag.
			parent.markReadTask = null;
			parent.reloadLocal();
		}
	}
}
