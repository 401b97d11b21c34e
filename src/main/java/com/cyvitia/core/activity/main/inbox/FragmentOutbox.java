/*
 * Lists queued outgoing items (posts, forum entries, post and news comments, and chat messages)
 * read from the local database, with an optional explanatory note as the first cell. A single
 * loader, id 1, runs LocalDBLoader, and onLoadFinished refills the adapter in one batch and
 * restores the scroll position. A broadcast receiver registered for the whole fragment lifetime
 * reloads the list when the outbox queue changes while the fragment is visible, and otherwise
 * drops the loader. RemoveItemAfterAnimation lets an animation remove a cell from the adapter once
 * it ends.
 */
package com.cyvitia.core.activity.main.inbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.ForumNoteHolder;
import com.cyvitia.core.cell.OutboxEntryHolder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.dbmodel.DBChatUser;
import com.cyvitia.core.datatype.dbmodel.DBMessage;
import com.cyvitia.core.datatype.dbmodel.DBNewsComment;
import com.cyvitia.core.datatype.dbmodel.DBOutboxComment;
import com.cyvitia.core.datatype.dbmodel.DBOutboxForum;
import com.cyvitia.core.datatype.dbmodel.DBOutboxMessage;
import com.cyvitia.core.datatype.dbmodel.DBOutboxPost;
import com.cyvitia.core.datatype.dbmodel.DBPostComment;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.fragment.BaseListFragment2;

import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Lists the queued outbound posts, forum entries, comments and chat messages
 */
public class FragmentOutbox extends BaseListFragment2 implements LoaderCallbacks<Object> {

	/**
	 * View type 7 is the note cell, 1 to 5 are the kinds of outgoing entry drawn by one holder,
	 * and 6 is the empty-list header.
	 */
	private static final SortedMap<Integer, ViewHolderFactory> viewTypes = new TreeMap<Integer, ViewHolderFactory>() {{
		put(7, ForumNoteHolder.FACTORY);
		put(1, OutboxEntryHolder.FACTORY);
		put(2, OutboxEntryHolder.FACTORY);
		put(3, OutboxEntryHolder.FACTORY);
		put(4, OutboxEntryHolder.FACTORY);
		put(5, OutboxEntryHolder.FACTORY);
		put(6, EmptyListHolder.FACTORY);
	}};

	/**
	 * Reloads only when the user can see the list; a hidden fragment destroys loader 1 so no stale
	 * load is delivered in the background.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override public final void onReceive(Context context, Intent intent) {
			if (isVisible() && getUserVisibleHint()) {
				getLoaderManager().restartLoader(1, getArguments(), FragmentOutbox.this);
			} else if (getActivity() != null) {
				getLoaderManager().destroyLoader(1);
			}
		}
	};

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter(CyvitiaService.ACTION_OUTBOX_QUEUE_CHANGED);
		// Registration here is paired with unregistration in onDestroy, so the receiver lives
		// exactly as long as the fragment instance.
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}

	@Override public void onDestroy() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	public static Bundle newInstance(String userId) {
		Bundle args = new Bundle();
		args.putString("arg_user_id", userId);
		// Whether to show the note cell is read from preferences once, when the arguments are
		// built.
		args.putBoolean("hide_note", PrefsStore.getBoolean("hide_outbox_note"));
		return args;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		OutboxAdapter adapter = new OutboxAdapter(this, getActivity(), viewTypes);
		adapter.setHeader(6, Integer.valueOf(StringResources.list_empty_outbox));
		setListAdapter(adapter);
		super.onActivityCreated(savedInstanceState);
		// The list stays hidden until onLoadFinished shows it, whether the load succeeded or not.
		setListShownNoAnimation(false);
		getListView().setVerticalScrollBarEnabled(false);
		getLoaderManager().initLoader(1, getArguments(), this);
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		Loader<Object> dataLoader = null;
		switch (id) {
		case 1:
			dataLoader = new LocalDBLoader(getActivity(), args);
			break;
		}
		return dataLoader;
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) { }

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		switch (loader.getId()) {
		case 1:
			LoggingLoader dbLoader = (LoggingLoader) loader;
			List<CellItem> result = (List<CellItem>) data;
			Exception error = dbLoader.exception;
			if (isAdded()) {
				final SortedCellAdapter adapter = (SortedCellAdapter) getListAdapter();
				if (error == null && adapter != null && result != null) {
					final int position;
					// A saved position is used only when there are items and is removed after use,
					// so it is restored once; otherwise the current selection is kept.
					if (result.size() > 0 && state.containsKey(":list_pos")) {
						position = state.getInt(":list_pos");
						state.remove(":list_pos");
					} else {
						position = getListView().getSelectedItemPosition();
					}

					// Notifications are paused so clearing and re-adding trigger one refresh
					// instead of one per item.
					adapter.setNotifyOnChange(false);
					adapter.clear();
					for (CellItem entry : result) {
						adapter.addItem(entry);
					}
					adapter.notifyDataSetChanged();

					// Selection is posted so it runs after the list has taken in the new data, and
					// skipped if the view was torn down meanwhile.
					getListView().post(new Runnable() { @Override public void run() {
						if (getView() != null) setSelection(position);
					} });
				}

				if (isResumed()) setListShown(true);
				else setListShownNoAnimation(true);
			}
			break;
		}
	}

	public static class LocalDBLoader extends LoggingLoader {

		public LocalDBLoader(Context context, Bundle args) {
			super(context, args);
		}

		@Override protected final Object loadData() {
			String userId = args.getString("arg_user_id");
			List<CellItem> outList = new LinkedList<>();

			// Puts the note cell first unless the hide_note argument is set.
			if (!args.getBoolean("hide_note", false)) {
				outList.add(new CellItem(7, Integer.valueOf(StringResources.outbox_note)));
			}

			// Each query's rows are appended with their view type: posts 1, forum entries 4, post
			// comments 2, news comments 3, chat messages 5; the flag tests pick rows by the stated
			// bits of each flags column.
			addQueryResults(
					new Select().from(DBOutboxPost.class)
							.where("(flags & ?)!=0", 2)
							.and("(flags & ?)=0", 32),
					outList, 1);

			addQueryResults(
					new Select().from(DBOutboxForum.class)
							.where("flags & ? = 0", 1),
					outList, 4);

			addQueryResults(
					new Select().from(DBPostComment.class)
							.innerJoin(DBOutboxComment.class).on("PostComment._id=OutboxComment.tableId")
							.where("OutboxComment.type=?", DBOutboxComment.TYPE.Post.name())
							.and("(OutboxComment.flags & ?)!= 0", 2)
							.and("(OutboxComment.flags & ?)=0", 4),
					outList, 2);

			addQueryResults(
					new Select().from(DBNewsComment.class)
							.innerJoin(DBOutboxComment.class).on("NewsComment._id=OutboxComment.tableId")
							.where("OutboxComment.type=?", DBOutboxComment.TYPE.News.name())
							.and("(OutboxComment.flags & ?)!= 0", 2)
							.and("(OutboxComment.flags & ?)=0", 4),
					outList, 3);

			for (DBMessage entry : new Select()
					.from(DBMessage.class)
					.innerJoin(DBOutboxMessage.class).on("OutboxMessage.message=Message._id")
					.where("(OutboxMessage.flags & ?)=0", 1)
					.<DBMessage>execute())
			{
				// The receiver shown for a queued message is a chat member whose server user id
				// differs from the current user; a message whose chat has no such member gets no
				// cell.
				DBUser receiver = new Select()
						.from(DBUser.class)
						.innerJoin(DBChatUser.class).on("ChatUser.user=User._id")
						.where("ChatUser.chat=?", entry.chat.getId())
						.and("User.cyvitiaUserId!=?", userId)
						.executeSingle();
				if (receiver != null) {
					outList.add(new CellItem(5, entry, receiver));
				} else {
					getClass().getName();
					new StringBuilder("Failed to find chat user for chat ").append(entry.chat.getId());
				}
			}

			return outList;
		}

		/**
		 * Wraps each returned model in a cell of the given view type, then clears the query's
		 * result list once the models have been copied out.
		 */
		private static void addQueryResults(From query, List<CellItem> listOut, int pageType) {
			List<? extends Model> results = query.execute();
			for (Model entry : results) {
				listOut.add(new CellItem(pageType, entry));
			}
			results.clear();
		}
	}

	/**
	 * Animator listener that takes one cell out of the outbox adapter after its removal animation
	 * finishes.
	 */
	static final class RemoveItemAfterAnimation extends com.nineoldandroids.animation.AnimatorListenerAdapter {
		final FragmentOutbox outbox;
		final CellItem item;

		RemoveItemAfterAnimation(FragmentOutbox outbox, CellItem item) {
			super();
			this.outbox = outbox;
			this.item = item;
		}

		// removes the item from the list adapter on the UI thread
		@Override
		public final void onAnimationEnd(com.nineoldandroids.animation.Animator source) {
			// Checks the fragment is still attached, since getActivity and the adapter are needed
			// to run the removal.
			if(this.outbox.isAdded()) {
				this.outbox.getActivity().runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						((OutboxAdapter)RemoveItemAfterAnimation.this.outbox.getListAdapter()).remove(RemoveItemAfterAnimation.this.item);
					}
				});
			}

		}
	}
}
