/*
 * Shows a news list built from a local stream of stored articles plus pages fetched from the
 * server. The list adapter is wrapped by an AdAdapterDelegate, which also gets the native-ad
 * settings on resume. buildArgs hands two loaders to the base class. DBLoaderNews reads stored
 * rows, and RemoteLoaderNews downloads a page, saves it into DBNews and DBNewsStream inside one
 * transaction, and returns only the rows new to the stream. Tapping an article either passes it to
 * a NewsCallback or, when its HTML is missing, starts a NewsListTask behind a progress dialog that
 * onStop cancels.
 */
package com.cyvitia.core.activity.main.more;

import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply$Ads;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.adapter.AdAdapterDelegate;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBNewsStream;
import com.cyvitia.core.datatype.jsonmodel.News;
import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.RestTemplate;

public final class FragmentNewsList extends BaseListFragment
{
	public static Bundle buildArgs() {
		return createLoaderArgs(DBLoaderNews.class, null, RemoteLoaderNews.class, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The delegate must exist before onActivityCreated calls setListAdapter, since every
		// adapter call below goes through it.
		adapterHelper = new AdAdapterDelegate();
	}

	@Override
	public void setListAdapter(ListAdapter adapter) {
		// If wrapping yields null, the call is dropped and the ListView keeps its previous
		// adapter.
		ListAdapter wrappedAdapter = adapterHelper.wrapAdapter(this, adapter);
		if (wrappedAdapter != null) {
			super.setListAdapter(wrappedAdapter
			);
		}
	}
	@Override
	public ListAdapter getListAdapter() {
		// Returns the adapter held by the delegate rather than the wrapper on the ListView, which
		// is why callers can cast it to NewsListAdapter.
		return adapterHelper.strategy.adapter;
	}

	@Override
	public void onResume() {
		ServerSideSettingsReply$Ads adsSettings = Application.getEnvironment().serverSettings.getAdsSettings();
		// When the server sends no ad settings, null is passed to the delegate.
		adapterHelper.resumeAds(adsSettings != null ? adsSettings.mopub_news_native_ad : null);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// With no article download pending, a progress dialog left over from earlier is dismissed.
		if (loadTask == null) {
			FragmentHelper.showOrDismissDialog(getChildFragmentManager(), "progress_fragment", false, null);
		}
	}

	@Override
	public void onStop() {
		// Cancels a pending download without interrupting it and clears the reference, so onStart
		// sees no load in progress.
		FragmentHelper.showOrDismissDialog(getChildFragmentManager(), "progress_fragment", false, null);
		if (loadTask != null) {
			loadTask.cancel(false);
			loadTask = null;
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		adapterHelper.destroy();
		super.onDestroy();
	}

	@Override
	public void setSelection(int position) {
		// Selection goes to the delegate rather than straight to the ListView.
		adapterHelper.setSelectedPosition(position);
	}

	@Override
	public void onListItemClick(final ListView l, View v, int position, long id) {
		setListPosition(position);

		NewsCallback callback = AppHelper.findInstanceOf(NewsCallback.class, getParentFragment(), getActivity());
		if (callback != null) {
			CellItem item = (CellItem) ((NewsListAdapter) getListAdapter()).getItem(position);
			// view type 10 is a news row
			if (item.viewType == 10) {
				DBNews value = (DBNews) item.data;
				// An article without HTML has to be downloaded first. loadTask keeps the task so
				// onStop can cancel it, and when offline a warning dialog appears instead.
				if (TextUtils.isEmpty(value.html)) {
					if (NetUtils.isNetworkAvailable(getActivity())) {
						NewsListTask task = new NewsListTask(this);
						task.execute(value);
						loadTask = task;
						FragmentHelper.showOrDismissDialog(getChildFragmentManager(), "progress_fragment", true, null);
					} else {
						FragmentHelper.showChildDialog(this, "dialogue_fragment", StringResources.warning,
								getString(StringResources.error_no_net_to_read_article), DIALOGUE_ID.NoNet);
					}
				} else {
					callback.deliver(value);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		NewsListAdapter adapter = new NewsListAdapter(this, getActivity(), MainFeedAdapter.VIEW_TYPES);
		adapter.setHeader(17, StringResources.list_empty_news);
		setListAdapter(adapter);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return 19;
	}

	/**
	 * Sorts newest first: comparing o2 to o1 puts the later pubDate earlier.
	 */
	static Comparator<News> newsDateComparator = new Comparator<News>() {
		@Override
		public int compare(News o1, News o2) {
			return o2.pubDate.compareTo(o1.pubDate);
		}
	};

	private AdAdapterDelegate adapterHelper;

	/**
	 * Holds the article download from a tap until onStop, and is null otherwise.
	 */
	LoggingAsyncTask<?, ?, ?> loadTask;

	/**
	 * Reads every stored article that has a stream entry, newest first. With none, it returns an
	 * immutable empty list and no header. For example, three articles give four rows: the header,
	 * then three news rows.
	 */
	static Collection<CellItem> buildDbItems() {
		List<DBNews> list = new Select().from(DBNews.class).innerJoin(DBNewsStream.class)
				.on("NewsStream.news = News._id").orderBy("pubDate desc").execute();

		List<CellItem> items;
		if (list.size() > 0) {
			// header row (18) followed by one news row (10) per stored item
			items = new ArrayList<CellItem>(list.size());
			items.add(new CellItem(18, StringResources.latest_stories));
			for (DBNews news : list) {
				items.add(new CellItem(10, news));
			}
		} else {
			items = Collections.emptyList();
		}
		return items;
	}

	enum DIALOGUE_ID {
		NoNet
	}

	public static class DBLoaderNews extends LoggingLoader
	{
		@Override
		protected Object loadData() {
			return FragmentNewsList.buildDbItems();
		}

		public DBLoaderNews(Context context, Bundle args) {
			super(context, args);
		}
	}

	public static class RemoteLoaderNews extends LoggingLoader
	{
		@Override
		protected Object loadData() {
			return fetchRemoteItems();
		}
		public RemoteLoaderNews(Context context, Bundle args) {
			super(context, args);
			// The page size is written into the loader's own args, and fetchRemoteItems reads it
			// back.
			this.args.putInt("arg_request_page_size", 10);
		}

		@SuppressWarnings("unchecked")
		private List<CellItem> fetchRemoteItems()
		{
			final int direction = args.getInt("arg_request_direction");
			final int pageSize = args.getInt("arg_request_page_size");

			// Defaults are the current time, page 0 and keeping the existing stream.
			Date fromDate = new Date();
			int pageIndex = 0;
			boolean replaceItems = false;
			// directions 1 and 2 replace the stream, any other direction requests the next page
			if (direction == 1 || direction == 2) {
				replaceItems = true;
			} else {
				// For paging, the anchor date is the newest pubDate in the stream, and the page is
				// the stream size divided by the page size. For example, 25 stream rows with size
				// 10 give page 2. If the query yields null, the defaults stay.
				From select = new Select("max(News.pubDate)").from(DBNews.class).innerJoin(DBNewsStream.class)
						.on("NewsStream.news = News._id");
				Long lastArticle = AppHelper.executeLongQuery(select);

				if (lastArticle != null) {
					fromDate = new Date(lastArticle);
					int count = new Select().from(DBNewsStream.class).count();
					pageIndex = count / pageSize;
				}
			}

			Environment env = Application.getEnvironment();
			String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
			// With no environment or no access token, the loader fails with
			// IllegalArgumentException instead of making a request.
			if (env == null || TextUtils.isEmpty(token)) {
				throw new IllegalArgumentException("Environment, token, from values are invalid");
			}
			RestTemplate rest = env.restTemplate;
			String fromDateString = env.formatDate(fromDate);

			JsonObject reply;
			if (pageIndex < 0) {
				reply = rest.getForObject(env.getApiUri("news?token={token}&datetime={from}").toString(),
						JsonObject.class, token, fromDateString);
			} else {
				reply = rest.getForObject(env.getApiUri("news?token={token}&datetime={from}&page={page}").toString(),
						JsonObject.class, token, fromDateString, pageIndex);
			}

			// A reply with no news member is turned into an internal-server-error exception.
			if (!reply.has("news")) {
				throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
			}

			List<News> newsList
					= env.gson.fromJson(reply.getAsJsonArray("news"), new TypeToken<List<News>>() {}.getType());
			List<CellItem> items;
			if (newsList.size() > 0) {
				Collections.sort(newsList, FragmentNewsList.newsDateComparator);
				// All deletes and saves share one transaction. The finally block ends it, and the
				// changes are kept only if setTransactionSuccessful was reached.
				try {
					ActiveAndroid.beginTransaction();
					if (replaceItems) {
						// Replacing empties the whole stream table first, so every article in this
						// reply gets a new stream entry and row.
						new Delete().from(DBNewsStream.class).execute();
					}
					DBNewsStream stream;
					Uri siteUrl = env.serverSettings.getUrls().getMedia();

					items = new LinkedList<CellItem>();
					// The header is added only on replace, because a page fetched later is
					// appended under the header already shown.
					if (replaceItems) {
						items.add(new CellItem(18, StringResources.latest_stories));
					}
					int count = 0;
					for (News remoteModel : newsList) {
						// Known articles are found by server id and updated in place. A stream
						// entry and a list row are created only when the article is not already in
						// the stream, so repeated articles on a page fetch are saved but not
						// listed twice.
						DBNews dbModel = DBNews.loadByCyvitiaId(remoteModel.newsId);
						if (dbModel == null) {
							dbModel = new DBNews();
							dbModel.cyvitiaNewsId = remoteModel.newsId;
							stream = null;
						} else {
							if (replaceItems) {
								stream = null;
							} else {
								stream = new Select().from(DBNewsStream.class).where("news = ?", dbModel.getId())
										.executeSingle();
							}
						}

						DataTypeUtils.populateFromJsonNews(siteUrl, dbModel, remoteModel);
						if (stream == null) {
							dbModel.Save();
							stream = new DBNewsStream();
							stream.news = dbModel;
							stream.Save();
							items.add(new CellItem(10, dbModel));
						} else {
							dbModel.Save();
						}
						count = AppHelper.commitBatchIfFull(count);
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			} else {
				// An empty reply returns no rows and, even on replace, leaves the stored stream
				// untouched.
				items = Collections.emptyList();
			}
			return ((List<CellItem>) (items));
		}
	}
}
