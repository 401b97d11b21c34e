/*
 * List fragment showing info pages, fed by two loaders. DBLoaderInfo reads the locally stored
 * pages that have a stream entry, in weight order. RemoteLoaderInfo fetches one page of entries
 * from the server, stores the pages and their weights, and returns only entries new to the stream.
 * Clicking a page with cached html passes it straight to the InfoPageListener; otherwise it starts
 * an InfoPageFetchTask behind a progress dialog, or warns when there is no network. onStop
 * dismisses the dialog and clears the pending task's reference to this fragment.
 */
package com.cyvitia.core.activity.main.more;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.gson.JsonObject;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.adapter.ParentAwareTask;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBInfoPage;
import com.cyvitia.core.datatype.dbmodel.DBInfoPageStream;
import com.cyvitia.core.datatype.jsonmodel.InfoPage;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.springframework.http.HttpStatus;

public final class FragmentInfoList extends BaseListFragment {

	/**
	 * Loads info pages from the device database
	 */
	public static class DBLoaderInfo extends LoggingLoader {

		public DBLoaderInfo(Context context, Bundle args) {
			super(context, args);
		}

		@Override
		protected final Object loadData() {
			// The inner join keeps only pages that have a stream entry, and the weight order
			// matches the order used when entries were stored.
			List<DBInfoPage> resultDatabase = new Select()
					.from(DBInfoPage.class)
					.innerJoin(DBInfoPageStream.class)
					.on("InfoPage._id=InfoPageStream.infoPage")
					.orderBy("InfoPageStream.weight").execute();

			List<CellItem> listItems;
			if (resultDatabase.size() > 0) {
				listItems = FragmentInfoList
						.toListItems(resultDatabase);
				// The cells hold the same DBInfoPage objects, so only the query's list is emptied.
				resultDatabase.clear();
			} else {
				// No stored pages gives an empty immutable list.
				listItems = Collections.emptyList();
			}

			return listItems;
		}
	}

	public static class RemoteLoaderInfo extends LoggingLoader {

		public RemoteLoaderInfo(Context context, Bundle args) {
			super(context, args);
			// Every remote loader uses a page size of 25, replacing any value already in its
			// arguments.
			this.args.putInt("arg_request_page_size", 25);
		}

		@Override
		protected final Object loadData() {
			return fetchRemoteInfoPages();
		}

		/**
		 * Requests a list of interior info pages from the remote server and
		 * writes received entries into the local database table
		 * <code>InfoPageStream</code>
		 * 
		 * @return list of items to render
		 */
		private Collection<CellItem> fetchRemoteInfoPages() {
			// Fetch request arguments
			int requestDirection = args
					.getInt("arg_request_direction");
			int requestPageSize = args
					.getInt("arg_request_page_size");
			int localStart;
			boolean removeExistingData = false;
			// Directions 1 and 2 reload from the start: existing stream entries are wiped and page
			// 0 is requested; any other value, including a missing key (read as 0), appends the
			// next page.
			switch (requestDirection) {
			case 1:
			case 2:
				removeExistingData = true;
				localStart = 0;
				break;
			default:
				// Calculate the page to request from the locally stored count
				localStart = new Select().from(DBInfoPageStream.class).count();
				if (localStart != 0) {
					localStart /= requestPageSize;
				}

				break;
			}

			Environment env = Application.getEnvironment();
			String userToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
			if (env == null || TextUtils.isEmpty(userToken) || localStart < 0) {
				throw new IllegalArgumentException(
						"Environment, token or page parameters are invalid");
			}

			// RestTemplate fills the placeholders in order from the trailing arguments: token,
			// page, then limit.
			Uri listUrl = env
					.getApiUri("info-pages?token={token}&page={page}&limit={limit}");

			// Request the page
			JsonObject response = env.restTemplate.getForObject(
					listUrl.toString(), JsonObject.class, userToken,
					localStart, requestPageSize);

			// A reply without the "infoPages" array is reported as an internal server error.
			if (!response.has("infoPages")) {
				throw NetUtils.createHttpException(
						HttpStatus.INTERNAL_SERVER_ERROR,
						NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
			}

			List<CellItem> newPageItems;
			InfoPage[] infoPages = env.gson.fromJson(
					response.getAsJsonArray("infoPages"), InfoPage[].class);

			if (infoPages.length > 0) {
				// Sort by weight
				Arrays.sort(infoPages, weightComparator);
				newPageItems = new LinkedList<CellItem>();

				// Write every info page to device database
				try {
					ActiveAndroid.beginTransaction();
					// Clear existing stream entries and cached html
					if (removeExistingData) {
						new Delete().from(DBInfoPageStream.class).execute();
						new Update(DBInfoPage.class).set("html=?", "")
								.execute();
					}

					Uri mediaUrl = env.serverSettings.getUrls().getMedia();
					for (InfoPage jsonInfoPage : infoPages) {
						DBInfoPage dbInfoPage = DBInfoPage
								.loadByCyvitiaId(jsonInfoPage.infoPageId);

						DBInfoPageStream dbInfoStream = null;
						if (dbInfoPage == null) {
							dbInfoPage = new DBInfoPage();
							dbInfoPage.cyvitiaInfoPageId = jsonInfoPage.infoPageId;
						}
						else if (!removeExistingData){
							dbInfoStream = new Select().from(DBInfoPageStream.class)
									.where("infoPage=?", dbInfoPage.getId())
									.executeSingle();
						}
						
						// Update local data
						DataTypeUtils.populateFromJsonInfoPage(dbInfoPage,
								jsonInfoPage, mediaUrl);

						dbInfoPage.Save();

						// Save entry weight
						if (dbInfoStream == null) {
							
							dbInfoStream = new DBInfoPageStream();
							dbInfoStream.infoPage = dbInfoPage;
							dbInfoStream.weight = jsonInfoPage.weight;

							dbInfoStream.Save();
							newPageItems
									.add(new CellItem(21, dbInfoPage));
						}
					}

					// Without this call, endTransaction rolls back all page saves and the wipe
					// above.
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			} else {
				// Nothing received
				newPageItems = Collections.emptyList();
			}

			return newPageItems;
		}
	}

	/**
	 * A single stateless comparator is shared by all loaders.
	 */
	static Comparator<InfoPage> weightComparator = new WeightComparator();

	/**
	 * Set when a fetch task starts; onStart and onStop check it to decide about the progress
	 * dialog.
	 */
	ParentAwareTask pendingTask;

	@Override
	protected int getLayoutId() {
		return 19;
	}

	/**
	 * Dialogue ids
	 * 
	 */
	enum DIALOGUE_ID {
		NoNet
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		// The clicked position is remembered before handling the click.
		setListPosition(position);
		InfoPageListener listener = AppHelper.findInstanceInFragments(
				InfoPageListener.class, getParentFragment(), getActivity());

		if (listener != null) {
			CellItem cell = (CellItem) ((FragmentInfoAdapter) getListAdapter())
					.getItem(position);
			switch (cell.viewType) {
			case 21: {
				DBInfoPage infoPage = (DBInfoPage) cell.data;
				// Empty or null html means the page content has not been downloaded yet.
				if (TextUtils.isEmpty(infoPage.html)) {

					if (NetUtils.isNetworkAvailable(getActivity())) {
						FragmentHelper.showOrDismissDialog(
								getChildFragmentManager(),
								"progress_fragment", true, null);
						// Load new InfoPage
						InfoPageFetchTask task = new InfoPageFetchTask(this);
						task.execute(infoPage);
						// Kept so onStart leaves the progress dialog open and onStop can detach
						// the task.
						pendingTask = task;
					} else {
						FragmentHelper.showChildDialogIds(this,
								"dialogue_fragment",
								StringResources.warning,
								StringResources.error_no_net_to_read_article,
								DIALOGUE_ID.NoNet);
					}
				} else {
					listener.onInfoPageLoaded(infoPage);
				}
				break;
			}
			}
		}
	}

	/**
	 * Initial settings
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		FragmentInfoAdapter adapter = new FragmentInfoAdapter(this,
				getActivity(), MainFeedAdapter.VIEW_TYPES);
		// The header cell of view type 17 carries the text shown when the list is empty.
		adapter.setHeader(17,
				StringResources.list_empty_no_info);
		setListAdapter(adapter);

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// With no task running, any progress dialog still showing has nothing behind it, so it is
		// dismissed.
		if (pendingTask == null) {
			// No running task: make sure the progress dialog is dismissed
			FragmentHelper.showOrDismissDialog(getChildFragmentManager(),
					"progress_fragment", false, null);
		}
	}

	@Override
	public void onStop() {
		FragmentHelper.showOrDismissDialog(getChildFragmentManager(),
				"progress_fragment", false, null);
		if (pendingTask != null) {
			// Clears the task's reference to this fragment without cancelling the task; it is then
			// forgotten here.
			pendingTask.parentRef.clear();
			pendingTask = null;
		}
		super.onStop();
	}

	/**
	 * Wraps each page as an info cell of type 21, keeping the input order.
	 */
	static List<CellItem> toListItems(List<DBInfoPage> list) {
		List<CellItem> newItems = new ArrayList<CellItem>(list.size());
		for (DBInfoPage item : list) {
			newItems.add(new CellItem(21, item));
		}
		return newItems;
	}

	/**
	 * Pairs the local loader with the remote loader, neither with extra arguments.
	 */
	public static Bundle createLoaderArgs() {
		return createLoaderArgs(DBLoaderInfo.class, null,
				RemoteLoaderInfo.class, null);
	}
}
