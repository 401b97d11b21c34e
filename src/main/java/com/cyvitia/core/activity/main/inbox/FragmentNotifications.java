/*
 * Shows a user's notifications as a list, first from the local database and then from the server.
 * newInstance builds one argument bundle that pairs DBLoaderNotifications with
 * RemoteLoaderNotifications, so cached rows appear before fresh pages arrive. The remote loader
 * writes each new server notification into DBNotification and adds a DBNotificationStream row for
 * it, and the database loader reads back only notifications linked to a stream row, newest first.
 * Clicking an entry opens its user or post target through a listener found among the parent
 * fragment and activity, and starts at most one mark-as-read task, which onStop cancels.
 */
package com.cyvitia.core.activity.main.inbox;

import com.cyvitia.core.datatype.jsonmodel.Notification$TargetEvent;
import com.cyvitia.core.datatype.jsonmodel.Notification$TargetNews;
import com.cyvitia.core.datatype.jsonmodel.Notification$TargetPost;
import com.cyvitia.core.datatype.jsonmodel.Notification$TargetUser;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.UserListener;
import com.cyvitia.core.activity.main.ValuePairListener;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.adapter.ParentAwareTask;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.NotificationEntryHolder;
import com.cyvitia.core.cell.ProgressHolder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBNotification;
import com.cyvitia.core.datatype.dbmodel.DBNotificationStream;
import com.cyvitia.core.datatype.jsonmodel.Notification;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

import org.springframework.http.HttpStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CancellationException;

public class FragmentNotifications extends BaseListFragment {

	private static final SortedMap<Integer, ViewHolderFactory> viewTypes = new TreeMap<Integer, ViewHolderFactory>() {{
		put(1, NotificationEntryHolder.FACTORY);
		put(2, EmptyListHolder.FACTORY);
		put(3, ProgressHolder.FACTORY);
	}};

	/**
	 * The same args bundle is handed to both loaders, and the user id is also put on the outer
	 * bundle so getStateSuffix can read it from getArguments.
	 */
	public static Bundle newInstance(String userId) {
		Bundle args = new Bundle();
		args.putString("arg_user_id", userId);
		Bundle outargs = createLoaderArgs(
				DBLoaderNotifications.class, args,
				RemoteLoaderNotifications.class, args);
		outargs.putString("arg_user_id", userId);
		return outargs;
	}

	@Override
	protected final int getLayoutId() {
		return 3;
	}

	@Override
	protected final String getStateSuffix() {
		// Keys saved list state per user, so two instances for different users keep separate
		// scroll positions; the result is null when the fragment has no arguments.
		return getArguments() != null ? getArguments().getString("arg_user_id") : null;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		setListPosition(position);

		CellItem item = (CellItem) getListAdapter().getItem(position);
		// Only notification cells (view type 1) react; the empty and progress cells fall through
		// with no effect.
		if (item.viewType == 1) {
			DBNotification notification = (DBNotification) item.data;
			// The decoded target was stored as the first extra by either loader; event and news
			// targets, or a null target from an unknown type, open nothing but still let the entry
			// be marked read.
			Object target = item.extras[0];
			if (target != null) {
				if (target instanceof Notification$TargetUser) {
					openUserTarget((Notification$TargetUser) target);
				} else if (target instanceof Notification$TargetPost) {
					openPostTarget((Notification$TargetPost) target);
				}
			}
			// While a task reference is held, further clicks start no new mark-read request;
			// onStop cancels and clears the reference.
			if (!notification.isRead() && markReadTask == null) {
				MarkNotificationReadTask task = new MarkNotificationReadTask(this);
				task.execute(notification.getId());
				markReadTask = task;
			}
		}
	}

	final void openUserTarget(Notification$TargetUser userTarget) {
		UserListener listener = AppHelper.findInstanceInFragments(UserListener.class, getParentFragment(), getActivity());
		if (listener != null) {
			listener.onQueryChanged(userTarget.userId);
		}
	}

	final void openPostTarget(Notification$TargetPost postTarget) {
		ValuePairListener listener = AppHelper.findInstanceInFragments(ValuePairListener.class, getParentFragment(), getActivity());
		if (listener != null) {
			listener.onValuesChanged(postTarget.postId, postTarget.eventId);
		}
	}

	/**
	 * Holds the single pending mark-read task so onStop can cancel it without interrupting it
	 * mid-run.
	 */
	ParentAwareTask markReadTask = null;

	@Override
	public void onStop() {
		if (markReadTask != null) {
			markReadTask.cancel(false);
			markReadTask = null;
		}
		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		NotificationsAdapter adapter = new NotificationsAdapter(this, getActivity(), viewTypes);
		// View type 2 is the empty-list header, showing the "no notifications" text when the
		// adapter has no items.
		adapter.setHeader(2, Integer.valueOf(StringResources.list_empty_notifications));
		setListAdapter(adapter);
		super.onActivityCreated(savedInstanceState);
	}

	public static class DBLoaderNotifications extends LoggingLoader {

		public DBLoaderNotifications(Context context, Bundle args) {
			super(context, args);
		}

		@Override
		protected final Object loadData() {
			List<DBNotification> notes = new Select()
					.from(DBNotification.class)
					.innerJoin(DBNotificationStream.class).on("NotificationStream.notification=Notification._id")
					.orderBy("updated desc")
					.execute();
			// Stops before building cells once the loader has been abandoned or reset, so the
			// query result is dropped instead of being turned into cells nobody displays.
			if (isAbandoned() || isReset()) {
				throw new CancellationException("Looks like the loaded upcoming events data is not needed anymore.");
			}

			List<CellItem> data;
			if (notes.size() > 0) {
				data = new ArrayList<>(notes.size());
				for (DBNotification note : notes) {
					Gson gson = Application.getEnvironment().gson;
					Object targets = null;
					// The stored targets JSON is decoded into the class matching the notification
					// type; any other type leaves targets null.
					switch (note.type) {
					case user:
						targets = gson.fromJson(note.targets, Notification$TargetUser.class);
						break;
					case post:
						targets = gson.fromJson(note.targets, Notification$TargetPost.class);
						break;
					case event:
						targets = gson.fromJson(note.targets, Notification$TargetEvent.class);
						break;
					case news:
						targets = gson.fromJson(note.targets, Notification$TargetNews.class);
						break;
					default:
						break;
					}
					data.add(new CellItem(1, note, targets));
				}
			} else {
				// An immutable empty list is returned when no stream rows exist.
				data = Collections.emptyList();
			}
			return data;
		}
	}

	public static class RemoteLoaderNotifications extends LoggingLoader {

		public RemoteLoaderNotifications(Context context, Bundle args) {
			super(context, args);
			// Fixes the server page size at 25 in the loader's own args, and fetchNotifications
			// later reads it as the paging divisor.
			this.args.putInt("arg_request_page_size", 25);
		}

		@Override
		protected final Object loadData() {
			return fetchNotifications();
		}

		private List<CellItem> fetchNotifications() {
			// A missing direction reads as 0, which takes the default branch and continues paging.
			int mode = args.getInt("arg_request_direction");
			int limit = args.getInt("arg_request_page_size");
			String userId = args.getString("arg_user_id");

			boolean inDBReset = true;
			int page = 0;
			Date date = new Date();
			// directions 1 and 2 rebuild the stream from the first page, any other continues after the stored entries
			switch (mode) {
			case 1:
			case 2:
				break;
			default:
				Long lastUpdate = AppHelper.executeLongQuery(
						new Select("max(updated)")
								.from(DBNotification.class)
								.innerJoin(DBNotificationStream.class).on("NotificationStream.notification=Notification._id")
				);
				if (lastUpdate != null) {
					date = new Date(lastUpdate);
					int recordCount = new Select()
							.from(DBNotification.class)
							.innerJoin(DBNotificationStream.class).on("NotificationStream.notification=Notification._id")
							.count();
					// Integer division gives the next page to request, for example 60 stored
					// entries with a page size of 25 request page 2, dated at the newest stored
					// update time; with no stored rows the request starts at page 0 with the
					// current time.
					page = recordCount / limit;
				}
				inDBReset = false;
				break;
			}

			Environment env = Application.getEnvironment();
			String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
			if (env != null && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
				Map<String, Object> params = new HashMap<>();
				params.put("token", accessToken);
				params.put("datetime", env.formatDate(date));
				if (page >= 0) {
					params.put("page", page);
				}

				Uri uri = env.getApiUri("users/{userid}/notifications?" + NetUtils.buildQueryString(params));
				// userid is added after the query string is built, so it fills the {userid} path
				// variable when the template expands the URI and is not sent as a query parameter.
				params.put("userid", userId);
				JsonObject root = env.restTemplate.getForObject(uri.toString(), JsonObject.class, params);
				// A reply without a "notifications" array is reported as an internal server error
				// instead of being treated as an empty page.
				if (root.has("notifications")) {

					List<Notification> notes = env.gson.fromJson(
							root.getAsJsonArray("notifications"),
							new TypeToken<List<Notification>>() {}.getType());

					List<CellItem> results;
					try {
						com.activeandroid.ActiveAndroid.beginTransaction();

						if (inDBReset) {
							// A reset clears only the stream links; existing DBNotification rows
							// stay and are reused below through loadByCyvitiaId.
							new Delete().from(DBNotificationStream.class).execute();
						}

						// The immutable empty list is safe here because the loop below adds
						// nothing when notes is empty.
						results = notes.size() > 0 ? new LinkedList<CellItem>() : Collections.<CellItem>emptyList();
						Gson gson = env.gson;
						Uri mediaUri = env.serverSettings.getUrls().getMedia();
						int processed = 0;
						for (Notification entry : notes) {
							if (entry != null) {
								// Skips server entries already linked into the stream, so
								// overlapping pages don't duplicate cells and the returned list
								// holds only newly linked notifications.
								DBNotificationStream exists = new Select()
										.from(DBNotificationStream.class)
										.innerJoin(DBNotification.class).on("NotificationStream.notification = Notification._id")
										.where("cyvitiaNotificationId = ?", entry.notificationId)
										.executeSingle();
								if (exists == null) {
									// Reuses any stored row with the same server id, so each
									// server notification maps to one DBNotification row that is
									// overwritten with the latest fields.
									DBNotification dbNote = DBNotification.loadByCyvitiaId(entry.notificationId);
									if (dbNote == null) {
										dbNote = new DBNotification();
										dbNote.cyvitiaNotificationId = entry.notificationId;
									}
									dbNote.updated = entry.updated;
									dbNote.type = entry.type;
									dbNote.text = entry.text;
									dbNote.image = DataTypeUtils.createUriOrNull(mediaUri, entry.image);
									dbNote.targets = gson.toJson(entry.targets);
									dbNote.Save();

									DBNotificationStream stream = new DBNotificationStream();
									stream.notification = dbNote;
									stream.Save();

									results.add(new CellItem(1, dbNote, entry.targets));
									// The running count is handed to AppHelper.commitBatchIfFull
									// and replaced by its return value after each saved entry.
									processed = AppHelper.commitBatchIfFull(processed);
								}
							}
						}
						com.activeandroid.ActiveAndroid.setTransactionSuccessful();
					} finally {
						notes.clear();
						// Ends the transaction whether or not the loop finished, committing only
						// when setTransactionSuccessful was reached.
						if (com.activeandroid.ActiveAndroid.inTransaction()) {
							com.activeandroid.ActiveAndroid.endTransaction();
						}
					}
					return results;
				} else {
					throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
				}
			} else {
				// Thrown when there is no environment, the stored access token is empty, or no
				// user id was passed.
				throw new IllegalArgumentException("Environment, user id, token or date are not valid");
			}
		}
	}
}
