/*
 * Handles taps on a notification row's picture. It opens the post or user that the notification
 * targets through the owning fragment.
 */
package com.cyvitia.core.activity.main.inbox;

import android.view.View;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.datatype.dbmodel.DBNotification;
import com.cyvitia.core.datatype.jsonmodel.Notification$TargetPost;
import com.cyvitia.core.datatype.jsonmodel.Notification$TargetUser;

final class NotificationClickListener implements View.OnClickListener {

	final NotificationsAdapter adapter;

	NotificationClickListener(NotificationsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View clickedView) {
		int position = (Integer) clickedView.getTag(ViewIds.tag_id_position);
		CellItem item = (CellItem) adapter.getItem(position);

		// Only notification entry rows respond; empty-list and indicator rows are ignored.
		if (item.viewType == 1) {
			DBNotification notification = (DBNotification) item.data;
			// For either case, extras[0] must hold the target object matching the notification
			// type; any other type does nothing.
			switch (notification.type) {
				case post: {
					Notification$TargetPost targetPost = (Notification$TargetPost) item.extras[0];
					adapter.fragment.openPostTarget(targetPost);
					break;
				}
				case user: {
					Notification$TargetUser targetUser = (Notification$TargetUser) item.extras[0];
					adapter.fragment.openUserTarget(targetUser);
					break;
				}
			}
		}
	}
}
