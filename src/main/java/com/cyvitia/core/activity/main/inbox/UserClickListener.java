/*
 * Handles taps on outbox avatars. It works out which user the row refers to and passes that user
 * to the nearest UserListener found from the outbox fragment's parent or its activity.
 */
package com.cyvitia.core.activity.main.inbox;

import android.view.View;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.UserListener;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.datatype.dbmodel.DBOutboxPost;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.util.AppHelper;

final class UserClickListener implements View.OnClickListener {

	final OutboxAdapter adapter;

	UserClickListener(OutboxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View clickedView) {
		int position = (Integer) clickedView.getTag(ViewIds.tag_id_position);
		CellItem tag = (CellItem) adapter.getItem(position);

		DBUser targetUser = null;
		// Posts take the post's user, messages take the user in extras[0], and any other type
		// leaves the target null so the tap does nothing.
		switch (tag.viewType) {
			case 1: { // outbox post
				targetUser = ((DBOutboxPost) tag.data).user;
				break;
			}
			case 5: { // outbox message
				targetUser = (DBUser) tag.extras[0];
				break;
			}
		}

		if (targetUser != null) {
			// If no UserListener is found, the tap is ignored.
			UserListener listener = AppHelper.findInstanceInFragments(UserListener.class, 
					adapter.fragment.getParentFragment(), adapter.fragment.getActivity());
			if (listener != null) {
				listener.onUserSelected(targetUser);
			}
		}
	}
}
