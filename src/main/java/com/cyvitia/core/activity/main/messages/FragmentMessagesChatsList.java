/*
 * Shows the user's chat list from the local database and refreshes it from the server.
 * DBLoaderChats reads rows through loadChats. RemoteLoaderChats fetches one page of chats, sorts
 * them newest first, and upserts chat, user, chat-user and chat-stream rows inside one
 * ActiveAndroid transaction; it then returns either only the chats newly added to the list or a
 * full reload. The fragment registers a broadcast receiver in onCreate and unregisters it in
 * onDestroy, reloading local data when the service reports a chat stream change. Chat clicks and
 * the new-message action are forwarded to a ChatSelectionListener found through the parent
 * fragment or the activity.
 */
package com.cyvitia.core.activity.main.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.IdResources;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.activity.main.profile.ProfileSync;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBChat;
import com.cyvitia.core.datatype.dbmodel.DBChatStream;
import com.cyvitia.core.datatype.dbmodel.DBChatUser;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.Chat;
import com.cyvitia.core.fragment.BaseListFragment;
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

public class FragmentMessagesChatsList extends BaseListFragment {

    public static class DBLoaderChats extends LoggingLoader {
        public DBLoaderChats(Context context, Bundle args) {
            super(context, args);
        }

        @Override
        protected final Object loadData() {
            return loadChats();
        }
    }

    public static class RemoteLoaderChats extends LoggingLoader {
        private static final int DIRECTION_SYNC = 2;

        public RemoteLoaderChats(Context context, Bundle args) {
            super(context, args);
            // The page size is fixed at 25 in the constructor, overwriting any value passed in
            // args, so the division in fetchChats never uses a zero page size.
            this.args.putInt("arg_request_page_size", 25);
        }

        @Override
        protected final Object loadData() {
            return fetchChats();
        }

        private Collection<CellItem> fetchChats() {
            int direction = args.getInt("arg_request_direction");
            int pageSize = args.getInt("arg_request_page_size");

            int pageNum = 0;
            Date startTimestamp;
            boolean softChange = false;
            // Directions 1 and 2 run a full resync starting now: softChange later wipes the
            // standard stream rows and makes the method return a full reload. Any other direction
            // resumes from the newest stored standard chat and asks for the next page. For
            // example, 60 stored chats with page size 25 give page 2. With nothing stored, the
            // start is now and the page is 0.
            switch (direction) {
                case 1:
                case DIRECTION_SYNC:
                    startTimestamp = new Date(); //start synchronizing from now
                    softChange = true;
                    break;
                default: {
                    Long ts = AppHelper.executeLongQuery(new Select("max(Chat.lastPosted)")
                            .from(DBChat.class)
                            .innerJoin(DBChatStream.class).on("ChatStream.chat=Chat._id")
                            .where("ChatStream.chatType=?", DBChatStream.TYPE.standard.name()));
                    startTimestamp = (null != ts) ? new Date(ts) : null;
                    if (startTimestamp != null) {
                        int dbChatsCount = new Select().from(DBChat.class)
                                .innerJoin(DBChatStream.class).on("ChatStream.chat=Chat._id")
                                .where("ChatStream.chatType=?", DBChatStream.TYPE.standard.name())
                                .count();
                        pageNum = dbChatsCount / pageSize; // next page for additional load
                    }
                    startTimestamp = (null == startTimestamp) ? new Date() : startTimestamp;
                }
            }

            Environment environment = Application.getEnvironment();
            String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
            if (null == environment || TextUtils.isEmpty(accessToken)) {
                throw new IllegalArgumentException("Environment, date or token values are invalid");
            }

            JsonObject response = null;
            final RestTemplate restTemplate = environment.restTemplate;
            final String formattedTimestamp = environment.formatDate(startTimestamp);
            // A negative page number drops the page parameter from the request. Otherwise the page
            // is sent with the token and the formatted timestamp.
            if (pageNum < 0) {
                response = restTemplate.getForObject(environment.getApiUri("chats?token={TOKEN}&datetime={DATETIME}").toString(),
                        JsonObject.class, accessToken, formattedTimestamp);
            } else {
                response = restTemplate.getForObject(environment.getApiUri("chats?token={TOKEN}&datetime={DATETIME}&page={PAGE}").toString(),
                        JsonObject.class, accessToken, formattedTimestamp, pageNum);
            }

            // A reply without a chats array is reported as an internal server error with the
            // invalid-reply code rather than handled as an empty list.
            if (!response.has("chats")) {
                throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
            }

            final Gson gson = environment.gson;
            final List<Chat> chats = gson.fromJson(response.getAsJsonArray("chats"), new TypeToken<List<Chat>>() {
            }.getType());
            if (chats.size() > 0) {
                Collections.sort(chats, chatComparator);

                List<CellItem> cellItems = new LinkedList<>();
                final Uri media = environment.serverSettings.getUrls().getMedia();
                try {
                    int i = 0;
                    ActiveAndroid.beginTransaction();
                    // On a full resync every standard stream row is deleted inside the
                    // transaction, so only chats in this reply get a stream row again. Chat rows
                    // themselves are kept.
                    if (softChange) {
                        new Delete().from(DBChatStream.class)
                                .where("ChatStream.chatType=?", DBChatStream.TYPE.standard.name())
                                .execute();
                    }

                    for (Chat chat : chats) {
                        boolean newChat = false;
                        // Chats are upserted by server id: an existing row is updated in place,
                        // and otherwise a new row is created and newChat is set.
                        DBChat dbChat = DBChat.loadByCyvitiaId(chat.chatId);
                        if (dbChat == null) {
                            newChat = true;
                            dbChat = new DBChat();
                            dbChat.cyvitiaChatId = chat.chatId;
                        }

                        dbChat.lastSummary = chat.lastSummary;
                        dbChat.lastPosted = chat.lastPosted;

                        String lastUserId = chat.lastUserId;
                        DBUser lastUser = DBUser.loadByCyvitiaId(lastUserId);
                        // An unknown last poster is fetched from the server. Any open transaction
                        // is first committed and ended, so the network call runs with no
                        // transaction open; rows saved so far in this batch are already committed
                        // at that point, and a new transaction starts afterwards.
                        if (lastUser == null) {
                            // the user is fetched from the server outside of the open transaction
                            boolean batchSuspended = ActiveAndroid.inTransaction();
                            if (batchSuspended) {
                                ActiveAndroid.setTransactionSuccessful();
                                ActiveAndroid.endTransaction();
                            }

                            lastUser = ProfileSync.fetchUser(environment, accessToken, lastUserId);

                            if (batchSuspended) {
                                ActiveAndroid.beginTransaction();
                            }
                        }
                        dbChat.lastUser = lastUser;
                        //update chat; if needed and insert new if needed
                        dbChat.Save();

                        List<DBUser> dbUsers;
                        // Members are linked only when the chat is new; each member is loaded by
                        // server id or built from the chat's user JSON. For an existing chat, the
                        // stored members are read back through the chat-user join instead, and
                        // chat.users is not consulted.
                        if (newChat) {
                            dbUsers = new ArrayList<>(chat.users.length);
                            DBUser dbUser;
                            for (Chat.ChatUser chatUser : chat.users) {
                                dbUser = DBUser.loadByCyvitiaId(chatUser.userId);
                                if (null == dbUser) {
                                    dbUser = new DBUser();
                                    dbUser.cyvitiaUserId = chatUser.userId;
                                    DataTypeUtils.populateFromJsonChatUser(dbUser, chatUser, media);
                                }
                                DBChatUser dbChatUser = new DBChatUser();
                                dbChatUser.chat = dbChat;
                                dbChatUser.user = dbUser;
                                dbChatUser.Save();
                                dbUsers.add(dbUser);
                            }
                        } else {
                            dbUsers = new Select().from(DBUser.class)
                                    .innerJoin(DBChatUser.class).on("ChatUser.user=User._id")
                                    .where("ChatUser.chat=?", dbChat.getId())
                                    .execute();
                        }

                        // After a resync wipe, every chat needs a new stream row, so the lookup is
                        // skipped. Otherwise an existing row means the chat is already listed.
                        // Only chats that gain a stream row in incremental mode are added to
                        // cellItems, so that mode returns just the chats new to the list.
                        DBChatStream chatStream = softChange ? null :
                                new Select().from(DBChatStream.class)
                                        .where("chat=?", dbChat.getId())
                                        .executeSingle();
                        if (null == chatStream) {
                            chatStream = new DBChatStream();
                            chatStream.chat = dbChat;
                            chatStream.chatType = DBChatStream.TYPE.standard;
                            chatStream.Save();
                            if (!softChange) {
                                cellItems.add(createChatListItem(dbChat, dbUsers, DBChatStream.TYPE.standard));
                            }
                        }

                        // The running counter i is passed to AppHelper.commitBatchIfFull once per
                        // chat, and the returned value is kept for the next chat.
                        i = AppHelper.commitBatchIfFull(i);
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    // endTransaction runs even when an exception is thrown. Without the
                    // setTransactionSuccessful call before it, SQLite rolls back the work of the
                    // current transaction.
                    chats.clear();
                    ActiveAndroid.endTransaction();
                }

                // After a full resync reload every chat from the database, otherwise return only the added ones
                return softChange ? loadChats() : cellItems;
            }

            // An empty reply returns an empty list. On a resync nothing has been deleted in that
            // case, because the wipe only happens inside the non-empty branch.
            return Collections.emptyList();
        }
    }

    // Sorts chats by last post date, newest first
    static Comparator<Chat> chatComparator = new Comparator<Chat>() {
        @Override
        public int compare(Chat lhs, Chat rhs) {
            return rhs.lastPosted.compareTo(lhs.lastPosted);
        }
    };

    private BroadcastReceiver chatsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the chat-stream-modified action triggers a reload; the filter registered in
            // onCreate admits just that action anyway.
            if (CyvitiaService.ACTION_CHAT_STREAM_MODIFIED.equals(intent.getAction())) {
                reloadLocal();
            }
        }
    };

    public static Bundle createLoaderArgs() {
        return BaseListFragment.createLoaderArgs(
                DBLoaderChats.class, new Bundle(), RemoteLoaderChats.class, new Bundle());
    }


    /**
     * Lifecycle section
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(CyvitiaService.ACTION_CHAT_STREAM_MODIFIED);
        getActivity().registerReceiver(chatsReceiver, filter);

        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, on the same activity.
        getActivity().unregisterReceiver(chatsReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(IdResources.fragment_messages_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // The write-new-message action calls onRefresh on the listener, if one is found, and
        // always reports the item as handled.
        if (id == ViewIds.action_write_new_message) {
            ChatSelectionListener changeListener =
                    AppHelper.findInstanceInFragments(ChatSelectionListener.class, this.getParentFragment(), this.getActivity());
            if (null != changeListener) {
                changeListener.onRefresh();
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MessagesChatsAdapter adapter =
                new MessagesChatsAdapter(this, this.getActivity(), MainFeedAdapter.VIEW_TYPES);
        adapter.setHeader(17, StringResources.no_private_messages);
        setListAdapter(adapter);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        setListPosition(position);            //remember the selected position
        ChatSelectionListener changeListener =
                AppHelper.findInstanceInFragments(ChatSelectionListener.class, this.getParentFragment(), this.getActivity());
        if (null != changeListener) {
            MessagesChatsAdapter adapter = (MessagesChatsAdapter) getListAdapter();
            //only chat entries open a conversation
            CellItem item = (CellItem) adapter.getItem(position);
            // View type 30 is the one createChatListItem assigns, and for those items data holds
            // the DBChat to open. Clicks on any other item type only record the list position.
            if (item.viewType == 30) {
                changeListener.onChatChanged((DBChat) item.data);
            }
        }
    }

    /**
     * Builds a chat row with view type 30, carrying the chat, its members and the stream type that
     * onListItemClick and the adapter read.
     */
    static CellItem createChatListItem(DBChat chat, List<DBUser> users, DBChatStream.TYPE chatSource) {
        return new CellItem(30, chat, users, chatSource);
    }

    /**
     * Reads every chat that has a stream row, newest post first, and runs one extra member query
     * per chat. With no rows it returns the immutable empty list.
     */
    static List<CellItem> loadChats() {
        List<CellItem> chats = Collections.emptyList();
        From query =
                new Select("Chat.*, ChatStream.chatType").
                        from(DBChat.class).
                        innerJoin(DBChatStream.class).on("ChatStream.chat=Chat._id").
                        orderBy("Chat.lastPosted desc");
        SQLiteDatabase db = Cache.openDatabase();
        // A raw cursor is used so the joined chatType column can be read next to the chat fields.
        // loadFromCursor fills the DBChat, and valueOf maps the stored name back to the enum.
        Cursor dbChatsCursor = db.rawQuery(query.toSql(), query.getArguments());
        try {
            if (dbChatsCursor != null && dbChatsCursor.moveToFirst()) {
                int chatTypeIdx = dbChatsCursor.getColumnIndex("chatType");
                chats = new ArrayList<>(dbChatsCursor.getCount());
                DBChat chat;

                do {
                    chat = new DBChat();
                    chat.loadFromCursor(dbChatsCursor);
                    List<DBUser> people = new Select()
                            .from(DBUser.class)
                            .innerJoin(DBChatUser.class).on("ChatUser.user=User._id")
                            .where("ChatUser.chat=?", chat.getId())
                            .execute();

                    chats.add(createChatListItem(chat, people, DBChatStream.TYPE.valueOf(dbChatsCursor.getString(chatTypeIdx))));

                } while (dbChatsCursor.moveToNext());
            }
        } finally {
            // The cursor is closed in finally, so it is released even if loading a row or parsing
            // chatType throws.
            if (null != dbChatsCursor) {
                dbChatsCursor.close();
            }
        }
        return chats;
    }
}
