package com.cyvitia.core.activity.main.forum;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.cyvitia.core.StringResources;

class FragmentForumTopicPostsList$LocalResultReceiver extends ResultReceiver {
	final FragmentForumTopicPostsList fragment;

	/**
	 * Create a new ResultReceive to receive results.  Your
	 * {@link #onReceiveResult} method will be called from the thread running
	 * <var>handler</var> if given, or from an arbitrary thread if null.
	 */
	public FragmentForumTopicPostsList$LocalResultReceiver(FragmentForumTopicPostsList forumTopicPostsList, final Handler handler) {
		super(handler);
		fragment = forumTopicPostsList;
	}

	@Override
	protected void onReceiveResult(final int resultCode, final Bundle resultData) {
		final FragmentActivity context = fragment.getActivity();

		// A detached fragment has no activity, so the result is dropped and no toast is shown.
		if (context != null) {
			int textResource = StringResources.error_post_queue_failed;

			// Any code other than RESULT_OK shows the failure message.
			if (resultCode == Activity.RESULT_OK) {
				textResource = StringResources.post_queued;
				// Save list position
				final int count = fragment.getListAdapter().getCount();
				// Saves the count taken before reloading; with 12 items it stores 12, one past the
				// last current index.
				fragment.state.putInt(FragmentForumTopicPostsList.LIST_POSITION_KEY, count);

				fragment.reloadLocal();
			}

			final Toast toast = Toast.makeText(context, textResource, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
