/*
 * Binds a list of users with follow buttons, together with empty-message and progress cells, by
 * viewType: 1 is a user row, 2 is progress and 3 is empty. initView wires the follow button and
 * sizes the empty cell, and bindView fills in rows on each bind. The row of the signed-in user,
 * identified by a stored id, shows no button. A click on a follow button toggles following through
 * FollowManager and shows a spinner until bindFollowButton redraws the button.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.FollowManager;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.FollowUserHolder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.ViewAnimUtils;

import java.util.SortedMap;

public final class UserListAdapter extends SortedCellAdapter {
	final FragmentUsersBase fragment;
	public UserListAdapter(FragmentUsersBase fragment, Context context, SortedMap<Integer, ViewHolderFactory> map) {
		super(context, map);
		this.fragment = fragment;
	}

	private final ImageLoader imageLoader = Application.getSession();
	/**
	 * Read once, in the instance initializer at the end of the class, from the stored user id
	 * preference.
	 */
	private final String ownUserId;
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row position comes from the button's tag under tag_id_position, and the cell
			// item is fetched from this adapter.
			int position = (Integer) v.getTag(ViewIds.tag_id_position);
			CellItem item = (CellItem)getItem(position);
			ImageButton button = (ImageButton)v;
			DBUser user = (DBUser)item.data;

			// Without a network, only a toast is shown and the button state is left as it is.
			if (!NetUtils.isNetworkAvailable(fragment.getActivity())) {
				Toast.makeText(fragment.getActivity(), StringResources.please_connect, Toast.LENGTH_SHORT).show();
			} else if (user != null && FollowManager.setFollowing(user.cyvitiaUserId, !user.amIFollowing())) {
				ViewAnimUtils.startSpinner(button);
				button.setImageDrawable(null);
				button.setClickable(false);
			}
		}
	};
	
	@Override
	protected final void bindView(BaseHolder holder, CellItem item, int position, ViewGroup parent) {
		switch (item.viewType) {
			case 3:
				if (item.data != null) {
					EmptyListHolder emptyHolder = (EmptyListHolder)holder;
					int stringResId = (Integer)item.data;
					emptyHolder.emptyView.setText(stringResId);
				}
				break;

			case 1:
				FollowUserHolder userHolder = (FollowUserHolder)holder;
				DBUser user = (DBUser)item.data;
				userHolder.name.setText(user.userName);
				ViewGroup.LayoutParams pictureParams = userHolder.picture.getLayoutParams();
				ImageLoader.loadSized(userHolder.picture, user.userPhoto, DrawableIds.user_profile_holder, pictureParams.width, pictureParams.height);
				// The signed-in user's own row gets a blank, unclickable button instead of a
				// follow control.
				if (user.cyvitiaUserId.equals(ownUserId)) {
					userHolder.actionButton.setBackgroundDrawable(null);
					userHolder.actionButton.setImageDrawable(null);
					userHolder.actionButton.setClickable(false);
				} else {
					FragmentUsersBase.bindFollowButton(userHolder.actionButton, user);
				}
				break;
				
			case 2:
				MainFeedAdapter.fadeIn(this, holder, item, (Boolean)item.data);
				// A progress cell with null data asks the fragment to load more users.
				if (item.data == null)
					fragment.refresh();
				break;

			default:
				break;
		}
	}

	@Override
	protected final void initView(BaseHolder holder, CellItem item, int position, ViewGroup parent) {
		switch (item.viewType) {
			case 1: {
				FollowUserHolder userHolder = (FollowUserHolder)holder;
				// One shared listener serves all rows and tells them apart by the position tag.
				userHolder.actionButton.setOnClickListener(clickListener);
				break;
			}
			case 3: {
				EmptyListHolder emptyHolder = (EmptyListHolder)holder;
				// The empty cell fills the parent's measured area, less the ListView's top list
				// padding.
				final int width = parent.getMeasuredWidth();
				int height = parent.getMeasuredHeight();
				if (parent instanceof ListView) {
					height -= ((ListView)parent).getListPaddingTop();
				}
				emptyHolder.itemView.setMinimumHeight(height);
				emptyHolder.itemView.setMinimumWidth(width);
			}
				break;
		}
	}
	
	{
		// Runs as part of every construction, before the constructor body, so ownUserId is set
		// before any bind.
		ownUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
	}
}
