/*
 * Dispatches clicks on the profile header's three counter containers, with the profile's user id,
 * to a ProfileActionListener looked up from the fragment's parent or activity. Counter 1 goes to
 * followers, counter 2 to following and counter 3 to attended.
 */
package com.cyvitia.core.activity.main.profile;

import android.view.View;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.util.AppHelper;

final class ProfileActionClickListener implements View.OnClickListener {
	
	final FragmentUserProfile profile;
	ProfileActionClickListener(FragmentUserProfile profile) {
		this.profile = profile;
	}
	@Override
	public final void onClick(View v) {
		// send the click to the matching listener method
		final FragmentUserProfile fragment = profile;
		ProfileActionListener listener = 
				AppHelper.findInstanceOf(ProfileActionListener.class,
				fragment.getParentFragment(), 
				fragment.getActivity());
		if(listener != null) {
			int id = v.getId();
			final String userId = 
					fragment.getArguments().getString(
							"arg_user_id");
			// Clicks from views with any other id, or when no listener is found, are ignored.
			if(id == ViewIds.container_counter_1) {
				listener.onFollowersClicked(userId);
			} else if(id == ViewIds.container_counter_2){
				listener.onFollowingClicked(userId);
			} else if(id == ViewIds.container_counter_3){
				listener.onAttendedClicked(userId);
			}
		}
	}
	
}
