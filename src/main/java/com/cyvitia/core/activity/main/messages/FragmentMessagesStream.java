/*
 * Shows one chat's messages with a composer for sending new ones. The local database loader runs
 * first, and its result decides whether a remote loader should fetch a page of newer or older
 * messages. The remote loader saves the new messages to the database before returning them. Both
 * results pass through showMessages, which merges them into the adapter with day headers and top
 * and bottom marker rows. Flags in the state bundle record when the server has nothing more in a
 * direction, which stops further requests. Sending goes to CyvitiaService with a ResultReceiver
 * whose success callback updates the chat id and reloads local messages.
 */
package com.cyvitia.core.activity.main.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.api.ChatApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.datatype.OutboxMessageParcel;
import com.cyvitia.core.datatype.dbmodel.DBChat;
import com.cyvitia.core.datatype.dbmodel.DBChatStream;
import com.cyvitia.core.datatype.dbmodel.DBChatUser;
import com.cyvitia.core.datatype.dbmodel.DBMessage;
import com.cyvitia.core.datatype.dbmodel.DBMessageStream;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.Message;
import com.cyvitia.core.fragment.BaseListFragment2;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.ViewAnimUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * One callback object serves both loaders, and the loader id selects the type in onCreateLoader
 * and onLoadFinished.
 */
public final class FragmentMessagesStream extends BaseListFragment2 implements LoaderManager.LoaderCallbacks<Object>
{
	/**
	 * Loader ids used for both creation and dispatch; the remote loader is started only through
	 * requestRemoteMessages.
	 */
	private static final int LOADER_DB_MESSAGES = 1;
	private static final int LOADER_REMOTE_MESSAGES = 2;

	// adapter item view types
	private static final int HEADER_FIRST_TIME_USER_LIST = 17;
	/**
	 * The same view type marks both ends of the list: at index 0 with data false (older messages
	 * can be loaded), and appended last with data true (newer messages are loading).
	 */
	private static final int MESSAGE_LIST_FOOTER = 19;
	/**
	 * Outgoing versus incoming is decided by comparing the sender's server user id with the stored
	 * current user id; date rows carry a formatted day string.
	 */
	private static final int MESSAGE_OUTGOING = 31;
	private static final int MESSAGE_INCOMING = 32;
	private static final int MESSAGE_DATE = 33;

	/**
	 * Keys of the nested loader-argument bundles inside the fragment arguments; setChatId updates
	 * both together with the top-level chat_id.
	 */
	static final String KEY_DB_LOADER_ARGS   = ":db_loader_args";
	static final String KEY_NET_LOADER_ARGS  = ":remote_loader_args";

	/**
	 * Only the presence of these keys in the state bundle is checked; they are set once the server
	 * returns nothing for that direction.
	 */
	private static final String KEY_NO_REMOTE_ON_LATEST = ":no_remote_latest_data";  // no more latest data
	private static final String KEY_NO_REMOTE_ON_OLDER  = ":no_remote_older_data";   // no more older data

	StreamBroadcastReceiver serviceReceiver = new StreamBroadcastReceiver(this);
	/**
	 * Created in onCreate with a Handler on the calling thread, and sent with every send intent so
	 * the service result comes back here.
	 */
	LocalResultReceiver resultReceiver;

	private ComposerViewHolder views;

	/**
	 * Builds fragment arguments holding chat_id and chat_user_id plus nested loader-argument
	 * bundles; either id may be empty, and the loaders and getStateSuffix fall back from the chat
	 * id to the user id.
	 */
	public static Bundle createArguments(String chatId, String chatUserId)
	{
		Bundle args = new Bundle();
		args.putString("chat_id", chatId);
		args.putString("chat_user_id", chatUserId);

		Bundle dbLoaderArgs = new Bundle();
		dbLoaderArgs.putString("chat_id", chatId);
		dbLoaderArgs.putString("chat_user_id", chatUserId);
		args.putBundle(KEY_DB_LOADER_ARGS, dbLoaderArgs);

		Bundle remoteLoaderArgs = new Bundle();
		remoteLoaderArgs.putString("chat_id", chatId);
		remoteLoaderArgs.putString("chat_user_id", chatUserId);
		args.putBundle(KEY_NET_LOADER_ARGS, dbLoaderArgs);

		return args;
	}

	/**
	 * The receiver is registered on the activity here and must be unregistered in onDestroy on the
	 * same activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		resultReceiver = new LocalResultReceiver(this, new Handler());

		IntentFilter actionFilter = new IntentFilter(CyvitiaService.ACTION_MESSAGE_STREAM_MODIFIED);
		actionFilter.addAction(CyvitiaService.ACTION_CHAT_MERGED);
		getActivity().registerReceiver(serviceReceiver, actionFilter);
	}

	@Override
	public void onDestroy()
	{
		getActivity().unregisterReceiver(serviceReceiver);
		super.onDestroy();
	}

	// state key: the chat id, else the chat user id
	@Override
	protected String getStateSuffix()
	{
		// Stays null when the fragment has no arguments; with arguments but both ids empty, the
		// base-class suffix is used.
		String keyId = null;

		if (getArguments() != null)
		{
			Bundle args = getArguments();
			keyId = args.getString("chat_id");
			if (TextUtils.isEmpty(keyId))    keyId = args.getString("chat_user_id");
			if (TextUtils.isEmpty(keyId))    keyId = super.getStateSuffix();
		}

		return keyId;
	}

	/**
	 * Writes the id into the top-level arguments and both loader bundles, so the next loader
	 * restart looks the chat up by server id; it needs the nested bundles that createArguments
	 * creates.
	 */
	void setChatId(String chatId)
	{
		getArguments().putString("chat_id", chatId);
		getArguments().getBundle(KEY_DB_LOADER_ARGS).putString("chat_id", chatId);
		getArguments().getBundle(KEY_NET_LOADER_ARGS).putString("chat_id", chatId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = createListView(LayoutResources.fragment_message_stream, inflater, container, savedInstanceState);
		views = new ComposerViewHolder(this, root);
		final ComposerViewHolder composer = views;

		composer.messageEditText.addTextChangedListener(
				new TextWatcher()
				{
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* do nothing */ }
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) { /* do nothing */ }

					@Override
					public void afterTextChanged(Editable s)
					{
						final int animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
						ViewAnimUtils.slideVertically(composer.sendButton, animTime, s.length());
					}
				}
		);

		// The button starts hidden, and afterTextChanged animates it using the current text
		// length.
		composer.sendButton.setVisibility(View.GONE);
		composer.sendButton.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Trimmed text; the regex then drops trailing literal backslash-n sequences,
					// and only non-empty text is sent.
					String message = composer.messageEditText.getText().toString().trim();
					if (!TextUtils.isEmpty(message))
						message = message.replaceAll("(\\\\n)+$", "");
					// Checked again because stripping can empty the text, e.g. a message typed as
					// the literal characters \n\n becomes "" and is not sent.
					if (!TextUtils.isEmpty(message))
					{
						Context appContext = getActivity().getApplicationContext();
						Intent intent = new Intent(appContext, CyvitiaService.class);

						Bundle params = getArguments();
						// chat_id may still be empty here; a result_chat_id returned on success is
						// applied by LocalResultReceiver.
						OutboxMessageParcel outbox = new OutboxMessageParcel(params.getString("chat_id"), params.getString("chat_user_id"), message.toString());

						intent.setAction(CyvitiaService.ACTION_SEND_MESSAGE);
						intent.putExtra("message_param", outbox);
						intent.putExtra("action_listener",  resultReceiver);
						getActivity().startService(intent);
					}

					// Clearing runs even when nothing was sent, and the watcher then animates the
					// send button with length 0.
					composer.messageEditText.setText(null);
					InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
					imeManager.hideSoftInputFromWindow(composer.messageEditText.getWindowToken(), 0);
				}
			}
		);

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		getListView().setFastScrollEnabled(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		StreamAdapter adapter = new StreamAdapter(this, getActivity(), MainFeedAdapter.VIEW_TYPES);
		// The first-time header is the only item until messages arrive; showMessages removes it
		// from index 0 on the first non-empty batch.
		adapter.setHeader(HEADER_FIRST_TIME_USER_LIST, StringResources.write_fist_message);
		setListAdapter(adapter);

		// start loading of messages
		getLoaderManager().initLoader(LOADER_DB_MESSAGES, getArguments().getBundle(KEY_DB_LOADER_ARGS), this);

		// do not show any data
		setListShownNoAnimation(false);
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args)
	{
		// Stays null for an unknown id.
		Loader<Object> result = null;
		switch(id)
		{
			case LOADER_DB_MESSAGES:
				result = new DBLoaderChatMessages(getActivity(), args);
				break;

			case LOADER_REMOTE_MESSAGES:
				result = new RemoteLoaderChatMessages(getActivity(), args);
				break;
		}
		return result;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data)
	{
		switch(loader.getId())
		{
			case LOADER_DB_MESSAGES:
				Exception exception = ((DBLoaderChatMessages) loader).exception;
				List<MessageWithType> dbMessages = (List<MessageWithType>) data;
				// With a DB error, showMessages merges nothing and only reveals the list.
				if (exception != null)
					showMessages(dbMessages, exception, true, false, true, false);
				else if (dbMessages.size() == 0)
				{
					// no local messages --> load some nes ones from server
					boolean hasLoadRequest = requestRemoteMessages(false);
					if (!hasLoadRequest)
						// no network connection --> work with local data only
						showMessages(dbMessages, exception, false, true, true, false);
					else
						// Loading remote data. When request is over - load will destroy the loaders ans update the list
						break;
				}
				else
				{
					// The top marker is offered only with network and while the server has not
					// reported that no older messages remain.
					boolean hasNetwork = NetUtils.isNetworkAvailable(getActivity());
					boolean olderData = !getStateBundle().containsKey(KEY_NO_REMOTE_ON_OLDER) && hasNetwork;

					// Rows are ordered by posted ascending, so the last one is the newest.
					MessageWithType lastDbMessage = dbMessages.get(dbMessages.size() - 1);
					// take the chat id from the stored messages
					if (TextUtils.isEmpty(getArguments().getString("chat_id")))
						setChatId(lastDbMessage.message.chat.cyvitiaChatId);

					boolean newerData = false;
					// A newest stored message older than the chat's lastPosted means newer
					// messages exist; requestRemoteMessages returns false without network or once
					// the latest flag is set, and then no bottom marker is added.
					if (lastDbMessage.message.posted.before(lastDbMessage.message.chat.lastPosted))
						newerData = requestRemoteMessages(true);

					// dbData true makes showMessages clear the adapter and rebuild it from this
					// list.
					showMessages(dbMessages, exception, olderData, false, true, newerData);
				}
				break;

			case LOADER_REMOTE_MESSAGES:
				RemoteLoaderChatMessages netLoader = (RemoteLoaderChatMessages) loader;
				Exception netException = netLoader.exception;
				Bundle loaderArgs = netLoader.args;
				boolean latestData = loaderArgs.getBoolean("load_latest", false);

				boolean olderData = false;   // flag to display --Load More Before button at the top of the list
				Collection<MessageWithType> newMessages = (Collection<MessageWithType>) data;

				Bundle state = getStateBundle();
				if (latestData)
				{
					loaderArgs.remove("load_latest");
					// After a newer page, the top marker depends only on the network and the
					// older-data flag.
					olderData = NetUtils.isNetworkAvailable(getActivity()) && !state.containsKey(KEY_NO_REMOTE_ON_OLDER);

					// An empty, error-free newer page means nothing newer exists, which blocks
					// later latest requests.
					if (netException == null && newMessages.size() == 0)
						state.putBoolean(KEY_NO_REMOTE_ON_LATEST, true);
				}
				else
				{
					// After an older page, the marker stays only for a non-empty, error-free page
					// with network; otherwise older loading is marked finished. For example, a
					// page of 0 new messages sets KEY_NO_REMOTE_ON_OLDER.
					olderData = netException == null && newMessages.size() != 0 && NetUtils.isNetworkAvailable(getActivity());

					if (!olderData)
						state.putBoolean(KEY_NO_REMOTE_ON_OLDER, true);
				}
				// destroyList is true for newer pages, so they are appended at the end; older
				// pages are inserted at the top below the marker, and dbData false keeps the
				// existing rows.
				showMessages(newMessages, netException, olderData, latestData, false, false);

				// Destroying the remote loader lets requestRemoteMessages start the next page,
				// since it starts one only when none exists. Destroying the DB loader after
				// success makes a later initLoader read the updated database instead of
				// redelivering its cached list.
				getLoaderManager().destroyLoader(LOADER_REMOTE_MESSAGES);
				if (netException == null)
					getLoaderManager().destroyLoader(LOADER_DB_MESSAGES);

				break;

			default: break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader)
	{
		getClass().getName();
		new StringBuilder("Reset loader with ID: ").append(loader.getId());
	}

	/**
	 * Orders by posted ascending; server pages are sorted with it so they are saved and returned
	 * oldest first, as showMessages expects.
	 */
	static Comparator<Message> messageComparator = new Comparator<Message>()
	{
		@Override
		public int compare(Message item1, Message item2)
		{
			return item1.posted.compareTo(item2.posted);
		}
	};

	/**
	 * Merges a batch ordered oldest first into the adapter. addTopMarker keeps the older-data
	 * marker at index 0, destroyList appends after all rows instead of inserting at the top,
	 * dbData clears the adapter first, and addBottomMarker appends the newer-data marker. A day
	 * header precedes each message whose day differs from the one before it.
	 */
	private void showMessages(Collection<MessageWithType> inputMessages, Exception ex, boolean addTopMarker, boolean destroyList, boolean dbData, boolean addBottomMarker)
	{
		// Loader results can arrive after the fragment is detached, and the code below needs the
		// activity and list view.
		if (!isAdded())
			return;
		StreamAdapter adapter = (StreamAdapter) getListAdapter();

		if (ex == null && inputMessages.size() > 0)
		{
			int listPos = -1;
			// A position stored under :list_pos is used once and then removed, so later batches
			// use the current scroll position.
			if (state.containsKey(":list_pos"))
			{
				listPos = state.getInt(":list_pos");
				state.remove(":list_pos");
			}
			else
			{
				listPos = getListView().getSelectedItemPosition();
				if (listPos < 0)
					listPos = getListView().getFirstVisiblePosition();
			}

			CellItem firstItem = adapter.getCount() > 0 ? ((CellItem) adapter.getItem(0)) : null;
			if ((firstItem != null) && (firstItem.viewType == HEADER_FIRST_TIME_USER_LIST))
			{
				adapter.remove(firstItem);
				// Removing a row above the saved position shifts it up by one.
				if (listPos > 0) --listPos;
			}

			if (dbData)
				adapter.clear();
			else if (!addBottomMarker)
			{
				// For remote batches that add no bottom marker, a bottom marker with data true is
				// removed because that newer load has finished.
				CellItem lastItem = adapter.getCount() > 0 ? ((CellItem) adapter.getItem(adapter.getCount() - 1)) : null;
				if ((lastItem != null) && (lastItem.viewType == MESSAGE_LIST_FOOTER))
				{
					boolean hasNewerData = lastItem.data == null ? false : (Boolean) lastItem.data;
					if (hasNewerData)
						adapter.remove(lastItem);
				}
			}

			int startFrom = 0;  // where to paste new message groups
			if (addTopMarker)
			{
				CellItem itemView = adapter.getCount() > 0 ? ((CellItem) adapter.getItem(0)) : null;
				if (itemView == null || (itemView.viewType != MESSAGE_LIST_FOOTER))
					adapter.insertItem(new CellItem(MESSAGE_LIST_FOOTER, false), 0);

				// startFrom skips the marker, so older messages go directly below it.
				++startFrom;
			}
			else if (!dbData)
			{
				CellItem firstItem2 = adapter.getCount() > 0 ? ((CellItem) adapter.getItem(0)) : null;
				// Older loading is over, so an existing top marker is dropped and the position
				// shifted.
				if ((firstItem2 != null) && (firstItem2.viewType == MESSAGE_LIST_FOOTER))
				{
					adapter.remove(firstItem2);
					if (listPos > 0) --listPos;
				}
			}

			if (destroyList)
				startFrom = adapter.getCount();

			DateFormat dayFormat = android.text.format.DateFormat.getMediumDateFormat(getActivity());
			Calendar nextDay = GregorianCalendar.getInstance();
			Calendar firstDay = GregorianCalendar.getInstance();
			String currentUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);

			// do not read message at position 'start from' - it's a date!!! if position points to date - remove it!
			CellItem startFromView = (startFrom < adapter.getCount()) ? (CellItem) adapter.getItem(startFrom) : null;
			if ((startFromView != null) && (startFromView.viewType == MESSAGE_DATE))
				adapter.remove(startFromView);

			// read prev message
			DBMessage prevMessage = null;
			// The row before the insertion point seeds prevMessage. For appends it is the last
			// message, so a same-day batch gets no duplicate header; for top inserts it is the
			// marker, so the first new message always gets a header.
			if (startFrom > 0)
			{
				CellItem prevItem = (CellItem) adapter.getItem(startFrom - 1);
				if ((prevItem != null) && ((prevItem.viewType == MESSAGE_OUTGOING) || (prevItem.viewType == MESSAGE_INCOMING)))
					prevMessage = (DBMessage) prevItem.data;
			}
			// merge all new messages into single list
			int addCount = 0;
			for (MessageWithType inputPair : inputMessages)
			{
				DBMessage newMessage = inputPair.message;

				// load date for current message
				nextDay.setTime(newMessage.posted);
				// check if this is a new date
				boolean newDate = false;
				if (prevMessage == null)
					newDate = true;
				else
				{
					firstDay.setTime(prevMessage.posted);
					// Only the day-of-year fields are compared, e.g. 10:00 and 23:59 on the same
					// date share one header.
					newDate = firstDay.get(Calendar.DAY_OF_YEAR) != nextDay.get(Calendar.DAY_OF_YEAR);
				}

				if (newDate)
				{
					// display date header
					adapter.insertItem(new CellItem(MESSAGE_DATE, dayFormat.format(nextDay.getTime())), startFrom);

					++addCount;
					++startFrom;
				}

				// display message
				int typeValue = MESSAGE_INCOMING;
				// Outgoing when the sender's server user id equals the stored current user id;
				// incoming otherwise.
				if (currentUserId.equals(newMessage.user.cyvitiaUserId))
					typeValue = MESSAGE_OUTGOING;
				// The cell keeps the DBMessage as its data, which the prev-message lookup and the
				// fix-up below read back, along with the stream type.
				adapter.insertItem(new CellItem(typeValue, newMessage, inputPair.type), startFrom);

				++addCount;
				++startFrom;

				prevMessage = newMessage;
			}

			// fix the date header between the inserted messages and the item that follows them
			CellItem messageView = (adapter.getCount() > startFrom) ? (CellItem) adapter.getItem(startFrom) : null;
			if (messageView != null)
			{
				if (messageView.viewType == MESSAGE_DATE)
				{
					// prevMessage is the newest message in the list
					firstDay.setTime(prevMessage.posted);
					DBMessage topMessage = (DBMessage) (((adapter.getCount() > startFrom + 1) ? ((CellItem) adapter.getItem(startFrom + 1)) : null).data);
					nextDay.setTime(topMessage.posted);
					// Example: a batch ending 3 March 18:00 above a 3 March header whose message
					// is at 19:00 makes that header redundant, so it is removed and addCount
					// reduced.
					if (firstDay.get(Calendar.DAY_OF_YEAR) == nextDay.get(Calendar.DAY_OF_YEAR))
					{
						adapter.remove(messageView);
						--addCount;
					}
				}
				else if ((messageView.viewType != MESSAGE_DATE) && ((messageView.viewType == MESSAGE_OUTGOING) || (messageView.viewType == MESSAGE_INCOMING)))
				{
					// prevMessage is the newest message in the list
					firstDay.setTime(prevMessage.posted);
					nextDay.setTime(((DBMessage) messageView.data).posted);
					// The following message had no header of its own because it continued the old
					// first day, so one is inserted for its day.
					if (firstDay.get(Calendar.DAY_OF_YEAR) != nextDay.get(Calendar.DAY_OF_YEAR))
					{
						adapter.insertItem(new CellItem(MESSAGE_DATE, dayFormat.format(nextDay.getTime())), startFrom);
						++addCount;
					}
				}
			}

			// data true marks this marker as a newer-data load, which a later remote batch
			// removes.
			if (addBottomMarker)
				adapter.addItem(new CellItem(MESSAGE_LIST_FOOTER, true));

			// With no selected or visible row, the view goes to the last row; appends keep the
			// position, and top inserts shift it. For example, viewing row 5 with 12 rows inserted
			// above selects row 17.
			if (listPos < 0)
				listPos = adapter.getCount() - 1;
			else if (!destroyList)
				listPos += addCount;

			final int scrollPos = listPos;

			adapter.notifyDataSetChanged();

			// Posted so the selection runs after the list lays out the new rows; the getView check
			// skips it if the view was destroyed in the meantime.
			getListView().post(
				new Runnable()
				{
					@Override
					public void run()
					{
					if (getView() != null)
						setSelection(scrollPos);
					}
				}
			);
		}
		else if (!addTopMarker && adapter.getCount() > 0)
		{
			// nothing new - drop the load marker at the top
			CellItem itemView = (CellItem) adapter.getItem(0);
			if (itemView.viewType == MESSAGE_LIST_FOOTER)
				adapter.remove(itemView);
		}

		// The reveal is animated only when the fragment is resumed and visible to the user.
		if (isResumed() && getUserVisibleHint())
			setListShown(true);
		else
			setListShownNoAnimation(true);
	}

	/**
	 * Starts a remote page load, newer when latestData is true and older otherwise, and returns
	 * whether one is started or already running. It returns false without network or when that
	 * direction's flag is set. A running remote loader is left as is, so its direction does not
	 * change.
	 */
	boolean requestRemoteMessages(boolean latestData)
	{
		Loader<Object> remoteLoader;
		if (!NetUtils.isNetworkAvailable(getActivity()))
			return false;
		else if (getStateBundle().containsKey(latestData ? KEY_NO_REMOTE_ON_LATEST : KEY_NO_REMOTE_ON_OLDER))
			return false;
		if ((remoteLoader = getLoaderManager().getLoader(LOADER_REMOTE_MESSAGES)) == null)
		{
			Bundle requestBundle = getArguments().getBundle(KEY_NET_LOADER_ARGS);
			// The direction travels in the args bundle; the remote loader reads it, and
			// onLoadFinished removes it after use.
			requestBundle.putBoolean("load_latest", latestData);

			getLoaderManager().restartLoader(LOADER_REMOTE_MESSAGES, requestBundle, this);
		}

		return true;
	}

	/**
	 * Rereads the chat from the database after a send. When the fragment is not visible, the DB
	 * loader is destroyed instead so a later initLoader reads fresh data; the activity check
	 * guards getLoaderManager.
	 */
	void reloadLocalMessages()
	{
		Bundle dbLoaderArgs = getArguments().getBundle(KEY_DB_LOADER_ARGS);
		if (isVisible())
		{
			getUserVisibleHint();
			getLoaderManager().restartLoader(LOADER_DB_MESSAGES, dbLoaderArgs, this);
		}
		else if (getActivity() != null)
			getLoaderManager().destroyLoader(LOADER_DB_MESSAGES);
	}

	/**
	 * Reads the chat's stored messages joined with their stream rows, oldest first, and pairs each
	 * with its stream type; an empty result gives an immutable empty list.
	 */
	static List<MessageWithType> loadMessages(DBChat chat)
	{
		List<MessageWithType> result;

		From messageQuery = new Select("Message.*, MessageStream.messageType").from(DBMessage.class)
				.innerJoin(DBMessageStream.class).on("MessageStream.message=Message._id")
				.where("Message.chat=?", chat.getId())
				.orderBy("Message.posted asc");

		Cursor messageCursor = Cache.openDatabase().rawQuery(messageQuery.toSql(), messageQuery.getArguments());
		try
		{
			if (messageCursor != null && messageCursor.moveToFirst())
			{
				result = new ArrayList<MessageWithType>(messageCursor.getCount());
				int typeIndex = messageCursor.getColumnIndex("messageType");
				do
				{
					DBMessage message = new DBMessage();
					message.loadFromCursor(messageCursor);
					// messageType is stored as the enum name, so valueOf rebuilds it and throws
					// IllegalArgumentException for an unknown name.
					DBMessageStream.TYPE type = DBMessageStream.TYPE.valueOf(messageCursor.getString(typeIndex));
					result.add(new MessageWithType(message, type));
				} while (messageCursor.moveToNext());
			}
			else
				result = Collections.EMPTY_LIST;
		}
		finally {if (messageCursor != null) messageCursor.close();}

		return result;
	}

	/**
	 * Resolves a chat through the ChatUser row whose user has this server id; it returns null for
	 * an empty id or no match, and executeSingle yields at most one chat.
	 */
	static DBChat findChatByUserId(String userId)
	{
		DBChat result = null;
		if (TextUtils.isEmpty(userId))
			return result;

		From chatByUserIdQuery = new Select("ChatUser.*").from(DBChatUser.class).innerJoin(DBUser.class).on("ChatUser.user=User._id")
			.where("User.cyvitiaUserId=?", userId);
		DBChatUser chatUser = (DBChatUser) chatByUserIdQuery.executeSingle();
		if (chatUser != null)
			result = chatUser.chat;

		return result;
	}

	static class LocalResultReceiver extends ResultReceiver
	{
		final FragmentMessagesStream stream;

		public LocalResultReceiver(FragmentMessagesStream stream, Handler handler)
		{
			super(handler);
			this.stream = stream;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData)
		{
			if (!stream.isAdded())
				return;

			// Any result code other than RESULT_OK is reported as a failure.
			int toastId = StringResources.error_message_queue_failed;
			if (resultCode == Activity.RESULT_OK)
			{
				toastId = StringResources.message_queued;
				// A returned chat id is applied before reloading, so the DB loader can find the
				// chat by server id.
				if (resultData.containsKey("result_chat_id"))
					stream.setChatId(resultData.getString("result_chat_id"));
				stream.reloadLocalMessages();
			}
			Toast.makeText(stream.getActivity(), toastId, Toast.LENGTH_SHORT).show();
		}
	}

	public static class DBLoaderChatMessages extends LoggingLoader
	{
		@Override
		protected Object loadData()
		{
			List<MessageWithType> result;
			DBChat chat;

			// A non-empty chat_id is looked up by server id, otherwise the chat user id is used;
			// no chat found gives an empty list.
			String chatId = args.getString("chat_id");
			if (TextUtils.isEmpty(chatId))
				chat = FragmentMessagesStream.findChatByUserId(args.getString("chat_user_id"));
			else
				chat = DBChat.loadByCyvitiaId(chatId);
			if (chat != null)
				result = FragmentMessagesStream.loadMessages(chat);
			else
				result = Collections.emptyList();

			return result;
		}

		public DBLoaderChatMessages(Context context, Bundle args)
		{
			super(context, args);
		}
	}

	public static class RemoteLoaderChatMessages extends LoggingLoader
	{
		public RemoteLoaderChatMessages(Context context, Bundle args)
		{
			super(context, args);
			// Page size passed to ChatApi for each request.
			this.args.putInt("arg_request_page_size", 25);
		}

		@Override
		protected Object loadData()
		{
			return fetchMessages();
		}

		/**
		 * Requests one page for the chat, sorts it oldest first and saves, in one transaction, the
		 * messages not yet stored, each with a standard stream row. Only newly saved messages are
		 * returned, so a page of known messages yields an empty list, which onLoadFinished treats
		 * as no more data in that direction.
		 */
		private List<MessageWithType> fetchMessages()
		{
			List<MessageWithType> result;
			int savedCount = 0;

			String chatId = args.getString("chat_id");
			// An invalid or empty chat id returns an empty list without a request.
			if (!CyvitiaService.isValidObjectId(chatId))
				return Collections.emptyList();

			DBChat chat = DBChat.loadByCyvitiaId(chatId);
			if (chat == null)
				return Collections.emptyList();

			From chatQuery = new Select().from(DBChatStream.class).innerJoin(DBChat.class).on("ChatStream.chat=Chat._id")
					.where("Chat.cyvitiaChatId=?", chatId);
			DBChatStream chatStream = (DBChatStream) chatQuery.executeSingle();
			// A chat whose stream row has outbox type is refused with an exception instead of
			// being requested from the server.
			if (chatStream.chatType == DBChatStream.TYPE.outbox)
			{
				throw new IllegalArgumentException("Fake chat with id: " + chatId);
			}

			int pageSize = args.getInt("arg_request_page_size");
			boolean latestData = args.getBoolean("load_latest", false);
			Environment env = Application.getEnvironment();
			List<Message> serverMessages = ChatApi.getChatMessages(env, PrefsStore.getString(PrefKeys.ACCESS_TOKEN), chat, pageSize, latestData);
			if (serverMessages.size() > 0)
			{
				result = new ArrayList<MessageWithType>(serverMessages.size());
				Collections.sort(serverMessages, FragmentMessagesStream.messageComparator);

				try
				{
					ActiveAndroid.beginTransaction();
					Uri mediaUri = env.serverSettings.getUrls().getMedia();
					for (Message item : serverMessages)
					{
						// Messages already stored under the same server id are skipped and not
						// returned.
						DBMessage preloaded = DBMessage.loadByCyvitiaId(item.messageId);
						if (preloaded != null)
							continue;

						DBMessage newMessage = ChatConverter.createDbMessage(chat, mediaUri, item);
						newMessage.Save();

						DBMessageStream messageStream = new DBMessageStream();
						messageStream.message = newMessage;
						messageStream.messageType = DBMessageStream.TYPE.standard;
						messageStream.Save();

						result.add(new MessageWithType(newMessage, DBMessageStream.TYPE.standard));
						savedCount = AppHelper.commitBatchIfFull(savedCount);
					}

					serverMessages.clear();
					ActiveAndroid.setTransactionSuccessful();
				}
				finally
				{
					// endTransaction runs even when saving throws.
					ActiveAndroid.endTransaction();
				}
			}
			else
				result = Collections.emptyList();

			return result;
		}
	}
}
