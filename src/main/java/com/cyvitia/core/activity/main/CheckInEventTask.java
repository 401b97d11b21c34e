/*
 * Loads the cached user in the background, then opens the post composer for the event that user is
 * checked in to. A progress dialog is shown from onStart and dismissed at the start of onResult,
 * whatever the outcome.
 */
package com.cyvitia.core.activity.main;

import com.cyvitia.core.activity.main.profile.LoadCachedUserTask;
import com.cyvitia.core.activity.post.CreatePostActivity.POST_TYPE;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.StringResources;

final class CheckInEventTask extends LoadCachedUserTask {
	final MainActivityBase activity;
	private final POST_TYPE postType;

	public CheckInEventTask(MainActivityBase activity, POST_TYPE postType) {
		this.activity = activity;
		this.postType = postType;
	}

	@Override
	protected final void onStart() {
		FragmentHelper.showOrDismissDialog(activity.getSupportFragmentManager(), "progress_dialogue", true, null);
	}

	@Override
	protected final void onResult(Object result) {
		// The cast requires the loaded result to be a DBUser or null. A null user, or one with no
		// current event, gets a warning dialog saying a check-in is needed, and no post is
		// started.
		DBUser cyvitiaUser = (DBUser) result;
		FragmentHelper.showOrDismissDialog(activity.getSupportFragmentManager(), "progress_dialogue", false, null);
		final MainActivityBase activity = this.activity;
		final POST_TYPE postType = this.postType;
		if (cyvitiaUser == null || cyvitiaUser.currentEvent == null) {
			FragmentHelper.showActivityDialog(activity, "dialogue_tag", StringResources.warning, activity.getString(StringResources.error_checkin_needed), MainActivityBase.DIALOGUE_ID.NoCheckedInEvent);
			return;
		}
		activity.startCreatePost(postType, cyvitiaUser.currentEvent.cyvitiaEventId);
	}
}
