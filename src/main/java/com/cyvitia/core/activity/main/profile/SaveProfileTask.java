/*
 * Saves the edited profile in the background by reusing the registration call from
 * RegisterUserTask, then stores group memberships. It reports the outcome on the edit profile
 * fragment. The result step clears the fragment's task reference and dismisses the progress
 * dialog. It then shows either an error dialog or a confirmation toast plus a ProfileSaveListener
 * callback.
 */
package com.cyvitia.core.activity.main.profile;

import android.text.TextUtils;
import android.widget.Toast;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

final class SaveProfileTask extends RegisterUserTask {
	final FragmentEditProfile fragment;
	
	SaveProfileTask(FragmentEditProfile fragment){
		this.fragment = fragment;
	}
	
	@Override
	protected final void onResult(Object result) {
		FragmentEditProfile profile = fragment;
		Exception e = exception;
		
		profile.task = null;
		// When the fragment is no longer added, nothing but the task reference changes.
		if(profile.isAdded()) {
			FragmentHelper.showOrDismissDialog(
					profile.getChildFragmentManager(), 
					"progress_fragment_tag", false, null);
			
			if(e != null) {
				// The warning dialog only appears when AppHelper's error handler returns true.
				if(AppHelper.shouldContinueAfterError(e, profile.getActivity())) {
					String errorMessage = NetUtils.getErrorMessage(profile
							.getResources(), e, 
							StringResources.server_error_fmt, 
							StringResources.please_connect);
					
					// show the error message here
					FragmentHelper.showChildDialog(profile, 
							":dialogue_tag", 
							StringResources.warning, 
							errorMessage, 
							FragmentEditProfile.DIALOGUE_TAG.NoInternet);
				}
			} else {
				// profile saved, notify the listener
				Toast.makeText(profile.getActivity(), 
						StringResources.profile_updated, 
						Toast.LENGTH_SHORT).show();
				ProfileSaveListener listener = AppHelper
						.findInstanceOf(ProfileSaveListener.class, 
								profile.getParentFragment(), profile.getActivity());
				if(listener != null)
					listener.onProfileSaved();
			}
		}
	}

	@Override
	protected final Object run(Object[] params) {
		return registerUser(params);
	}
	
	@Override
	protected final DBUser registerUser(Object... params) {
		final DBUser user = super.registerUser(params);
		// With more than six params, index 5 is a comma-separated list of group ids, e.g. "a,b"
		// becomes {"a","b"}. A null or empty value passes null to saveGroupMemberships.
		if(params != null && (params.length>6)) {
			// save the group memberships
			String[] groupids = null;
			String groups = (String) params[5];
			if(!TextUtils.isEmpty(groups))
				groupids = groups.split(",");
			ProfileSync.saveGroupMemberships(user, groupids);
		}
		return user;
	}
}
