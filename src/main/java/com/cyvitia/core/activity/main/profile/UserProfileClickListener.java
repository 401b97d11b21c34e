/*
 * Handles clicks on the profile header's two action buttons. Button 1 toggles following the shown
 * user through FollowManager. Button 2 hands the user to a UserSelectListener looked up from the
 * fragment's parent or activity.
 */
package com.cyvitia.core.activity.main.profile;

import android.view.View;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.messages.UserSelectListener;
import com.cyvitia.core.application.FollowManager;
import com.cyvitia.core.cell.ActionButtonHolder;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.ViewAnimUtils;

final class UserProfileClickListener implements
	View.OnClickListener {
	
	final FragmentUserProfile profile;
	UserProfileClickListener(FragmentUserProfile profile) {
		this.profile = profile;
	}
	@Override
	public final void onClick(View v) {
		final FragmentUserProfile fragment = profile;
		final DBUser user = fragment.user;
		// Clicks before a user has loaded, or on a view that is not visible, are ignored.
		if(user != null && v.getVisibility() == View.VISIBLE) {
			// get the button holder
			ActionButtonHolder actionButton = (ActionButtonHolder)
					v.getTag(ViewIds.tag_id_parent_view_container);
			
			if(actionButton != null) {
				// Buttons are told apart by comparing item view ids. For button 1 the spinner is
				// shown only when setFollowing returns true, and the fragment reloads the user
				// when a FollowResultEvent arrives.
				final ProfileHeaderHolder views = fragment.profileViews;
				// check if it is the first button
				if(actionButton.itemView.getId() == 
						views.button1.itemView.getId()) {
					// add or remove user
					if(FollowManager.setFollowing(
							user.cyvitiaUserId, 
							!user.amIFollowing()))
						ViewAnimUtils.showSpinnerOver(
								views.button1.button, views.button1.imageView);
				} else if(actionButton.itemView.getId() == 
						views.button2.itemView.getId()){
					// Message
					UserSelectListener usListener = 
							AppHelper.findInstanceOf(
									UserSelectListener.class, 
									fragment.getParentFragment(), 
									fragment.getActivity());
					if(usListener != null)
						usListener.onUserSelected2(user);
				}
			}
		}
	}
}
