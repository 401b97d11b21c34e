/*
 * Handles a click on a chat cell's picture. It reads the adapter position stored as a view tag and
 * takes the chat and its user list from that cell. MainListBinder picks the user, who is passed to
 * the UserListener found among the parent fragment and activity. Nothing happens when no user or
 * no listener is found.
 */
package com.cyvitia.core.activity.main.messages;

import android.view.View;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.MainListBinder;
import com.cyvitia.core.activity.main.UserListener;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.datatype.dbmodel.DBChat;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.util.AppHelper;

import java.util.List;

/**
 * Passes the user of the clicked chat to a UserListener
 */
final class ChatUserClickListener implements View.OnClickListener {

    final MessagesChatsAdapter adapter;

    ChatUserClickListener(MessagesChatsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position tag must be set on the view before it is clicked; a missing tag throws when
        // unboxed.
        int position = (Integer) v.getTag(ViewIds.tag_id_position);
        CellItem cell = (CellItem) adapter.getItem(position);
        DBChat chat = (DBChat) cell.data;
        // The first extra of a chat cell is expected to hold that chat's list of users.
        List<DBUser> mensa = (List<DBUser>) cell.extras[0];

        DBUser user = MainListBinder.findChatUser(chat, mensa);
        if (user != null) {
            UserListener userListener = AppHelper
                    .findInstanceInFragments(UserListener.class, adapter.chatsList.getParentFragment(), adapter.chatsList.getActivity());

            if (userListener != null) {
                userListener.onUserSelected(user);
            }
        }
    }
}
