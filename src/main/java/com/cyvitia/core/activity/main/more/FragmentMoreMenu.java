/*
 * Builds a menu list with a profile row at position 0, followed by menu rows. Some menu rows
 * appear only when a resource string, a stored league id or server settings allow them.
 * onViewCreated fills the adapter at once, and loader 1 later reads the user from the database and
 * puts it into the profile row. A tap on a menu row passes its MenuEntry to a MenuItemFilter, and
 * the profile button passes the loaded user to a UserListener. The profile row must stay first,
 * because onLoadFinished updates item 0 directly.
 */
package com.cyvitia.core.activity.main.more;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.cyvitia.core.ColorResources;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.UserListener;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.cell.MenuRowHolder;
import com.cyvitia.core.cell.ProfileCellHolder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.ModelLoader;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.util.AppHelper;

import java.util.SortedMap;
import java.util.TreeMap;

public final class FragmentMoreMenu extends ListFragment implements LoaderCallbacks<Object>
{
	public enum DATA_TYPE {
		Profile, Menu
	}

	/**
	 * Maps each DATA_TYPE ordinal to the factory that builds its row view. The keys are the same
	 * ordinals stored in CellItem.viewType, so a new DATA_TYPE needs an entry here.
	 */
	private static final SortedMap<Integer, ViewHolderFactory> menuRenderers = new TreeMap<Integer, ViewHolderFactory>() {{
		put(DATA_TYPE.Profile.ordinal(), ProfileCellHolder.FACTORY);
		put(DATA_TYPE.Menu.ordinal(), MenuRowHolder.FACTORY);
	}};
	/**
	 * The key must match the one onCreateLoader reads; otherwise the user query runs with a null
	 * id.
	 */
	public static Bundle buildArgs(String userId) {
		Bundle args = new Bundle();
		args.putString(":arg_user_id", userId);
		return args;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setId(ViewIds.container);

		ListView listView = getListView();
		listView.setBackgroundResource(ColorResources.default_listview_bg);
		listView.setCacheColorHint(getResources().getColor(ColorResources
				.default_listview_bg));
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);

		// The profile row starts with null data and keeps it until loader 1 delivers the user.
		MoreMenuAdapter adapter = new MoreMenuAdapter(this, view.getContext(), menuRenderers);
		adapter.addItem(new CellItem(DATA_TYPE.Profile.ordinal(), null));
		adapter.addItem(new CellItem(DATA_TYPE.Menu.ordinal(),
				new MenuEntry(StringResources.news, DrawableIds.ic_news, ViewIds.more_menu_news)));
		// Team rows need a non-empty team_id string resource. The league row also needs a stored
		// main_league_id other than 0.
		if (!TextUtils.isEmpty(getString(StringResources.team_id))) {
			adapter.addItem(new CellItem(DATA_TYPE.Menu.ordinal(),
					new MenuEntry(StringResources.team_profile, DrawableIds.ic_teamprofile, ViewIds.more_menu_team_profile)));
			if (PrefsStore.getLong("main_league_id", 0L) != 0)
				adapter.addItem(new CellItem(DATA_TYPE.Menu.ordinal(),
						new MenuEntry(StringResources.team_league, DrawableIds.ic_league_table, ViewIds.more_menu_team_league)));
		}
		adapter.addItem(new CellItem(DATA_TYPE.Menu.ordinal(),
				new MenuEntry(StringResources.info, DrawableIds.ic_info, ViewIds.more_menu_info)));
		adapter.addItem(new CellItem(DATA_TYPE.Menu.ordinal(),
				new MenuEntry(StringResources.invite_to_app, DrawableIds.ic_invite_to_app, ViewIds.more_menu_invite_to_app)));
		// The refer-friend row is added only when the server settings carry a referral promo.
		if (Application.getEnvironment().serverSettings.getReferralPromo() != null) {
			adapter.addItem(new CellItem(DATA_TYPE.Menu.ordinal(),
					new MenuEntry(StringResources.refer_friend, DrawableIds.ic_teamprofile, ViewIds.more_menu_refer_friend)));
		}
		adapter.addItem(new CellItem(DATA_TYPE.Menu.ordinal(),
				new MenuEntry(StringResources.settings, DrawableIds.ic_settings, ViewIds.more_menu_settings)));
		adapter.addItem(new CellItem(DATA_TYPE.Menu.ordinal(),
				new MenuEntry(StringResources.log_out, DrawableIds.ic_logout, ViewIds.more_menu_logout)));

		setListAdapter(adapter);
	}
	/**
	 * Handles the profile button inside a row. The row position comes from the tag_id_position
	 * tag, so the button must carry an Integer there or the cast fails. A user is delivered only
	 * when that row is the profile row, and its data is still null until loader 1 finishes.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == ViewIds.buttonViewProfile) {
				UserListener listener = AppHelper.findInstanceOf(UserListener.class, getParentFragment(), getActivity());
				if (listener != null) {
					int position = (Integer) v.getTag(ViewIds.tag_id_position);
					if (getListAdapter().getCount() != 0) {
						CellItem item = (CellItem) ((MoreMenuAdapter) getListAdapter()).getItem(position);
						if (item.viewType == DATA_TYPE.Profile.ordinal()) {
							listener.onUserSelected((DBUser) item.data);
						}
					}
				}
			}
		}
	};
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		CellItem item = (CellItem) ((MoreMenuAdapter) getListAdapter()).getItem(position);
		// viewType is used as an index into DATA_TYPE.values(), so it must be an ordinal of this
		// enum. Profile rows fall through and do nothing here.
		DATA_TYPE itemType = DATA_TYPE.values()[item.viewType];
		if (itemType == DATA_TYPE.Menu) {
			MenuEntry entry = (MenuEntry) item.data;
			// The filter is searched for on the parent fragment and the activity. If neither
			// provides one, the tap is ignored.
			MenuItemFilter filter = AppHelper.findInstanceOf(MenuItemFilter.class, getParentFragment(), getActivity());
			if (filter != null)
				filter.accept(entry);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loader 1 reads the user shown in the profile row
		getLoaderManager().initLoader(1, getArguments(), this);
	}

	/**
	 * Only id 1 gets a loader, which queries DBUser rows whose cyvitiaUserId equals the argument
	 * from buildArgs. Any other id returns null.
	 */
	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		ModelLoader loader;
		switch (id) {
			case 1: {
				From query = new Select().from(DBUser.class).where("cyvitiaUserId =?",
						args.getString(":arg_user_id"));
				loader = new ModelLoader<DBUser>(getActivity(), query);
				break;
			}
			default: {
				loader = null;
				break;
			}
		}
		return loader;
	}

	/**
	 * For loader 1, the result replaces the data of item 0 and the list redraws. This relies on
	 * the adapter from onViewCreated being in place with the profile row first.
	 */
	@Override public void onLoadFinished(Loader<Object> loader, Object data) {
		MoreMenuAdapter adapter;
		switch (loader.getId()) {
			case 1: {
				DBUser object = (DBUser) data;
				adapter = (MoreMenuAdapter) getListAdapter();
				CellItem item = (CellItem) adapter.getItem(0);
				if (item != null) {
					item.data = object;
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Nothing is cleared on reset, so the profile row keeps the last user it received.
	 */
	@Override
	public void onLoaderReset(Loader<Object> loader) {

	}
}
