/*
 * A base list fragment for screens that list users. It installs a UserListAdapter, forwards taps
 * on user rows to a UserListener found through the fragment hierarchy, and listens on EventBus for
 * follow results so it can reload its loader. The static bindFollowButton draws the follow button
 * used by the adapter's rows.
 */
package com.cyvitia.core.activity.main.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.UserListener;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.application.FollowManager;
import com.cyvitia.core.application.FollowResultEvent;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.ViewAnimUtils;

import de.greenrobot.event.EventBus;

import java.util.SortedMap;

public abstract class FragmentUsersBase extends BaseListFragment {
	/**
	 * One factory map is shared by every instance and handed to each new adapter.
	 */
	private static final SortedMap<Integer, ViewHolderFactory> emptyUsers = new UserCellFactoryMap();
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.ListFragment#onListItemClick(android.widget.ListView, android.view.View, int, long)
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position is recorded even when no listener is found.
		setListPosition(position);
		// The listener is searched for in the parent fragment and the activity; if there is none,
		// the tap is ignored.
		UserListener listener = AppHelper.findInstanceInFragments(UserListener.class, getParentFragment(), getActivity());
		if (listener != null) {
			CellItem item = (CellItem)getListAdapter().getItem(position);
			// Only viewType 1, the user row, carries a DBUser to report.
			switch (item.viewType) {
				case 1:
					listener.onUserSelected((DBUser)item.data);
					break;
					
				default:
					break;
			}
		}
	}
	
	@Override public void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop limits event delivery to the started
		// state.
		EventBus.getDefault().register(this);
	}
	
	@Override public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	/**
	 * On a follow result, a visible fragment shows an error toast only when it is the user-visible
	 * page, then restarts loader 1 with its arguments to reload the list. A hidden fragment that
	 * is still attached drops loader 1 instead.
	 */
	public void onEventMainThread(FollowResultEvent event) {
		if (this.isVisible()) {
			if (this.getUserVisibleHint() && event.error != null)
				Toast.makeText(getActivity(), StringResources.please_connect, Toast.LENGTH_SHORT).show();
			getLoaderManager().restartLoader(1, getArguments(), this);
		} else if (getActivity() != null) {
			getLoaderManager().destroyLoader(1);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// The adapter is installed before the superclass setup runs.
		setListAdapter(new UserListAdapter(this, getActivity(), emptyUsers));
		
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	protected final int getLayoutId() {
		return 2;
	}

	/**
	 * While a follow request for this user is pending, the button shows a spinner with no image
	 * and cannot be clicked. Otherwise the spinner stops and the background and icon show whether
	 * the user is already followed.
	 */
	static void bindFollowButton(ImageButton button, DBUser user) {
		if (!FollowManager.isPending(user.cyvitiaUserId)) {
			ViewAnimUtils.stopSpinner(button);
			button.setClickable(true);
			
			final int background, image;
			
			if (user.amIFollowing()) {
				background = DrawableIds.follow_button_bg_selector;
				image = DrawableIds.ic_person_following;
			} else {
				background = DrawableIds.default_button_bg_selector;
				image = DrawableIds.ic_person_add;
			}
			
			button.setBackgroundResource(background);
			button.setImageResource(image);
			button.setClickable(true);

		}
		else
		{
			button.setImageDrawable(null);
			ViewAnimUtils.startSpinner(button);
			button.setClickable(false);
		}
	}
}
