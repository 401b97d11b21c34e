/*
 * List fragment showing the users stored as message recipients and handing a tapped one to a
 * UserSelectListener. createArgs pairs a database loader, which reads saved recipients through
 * loadRecipients, with a remote loader that fetches pages from the server. Both loaders build
 * their cell items through toListItem. The adapter picks row views from viewTypes by each cell's
 * view type: 1 for a user, 2 for progress, 3 for the empty header.
 */
package com.cyvitia.core.activity.main.messages;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.FollowUserHolder;
import com.cyvitia.core.cell.ProgressHolder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.dbmodel.DBRecipient;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.util.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Recipients fragment shows a list of users to whom the current user can
 * start a conversation.
 */
public final class FragmentMessagesRecipients extends BaseListFragment {

    /**
     * Static, so every instance shares one map, filled once in the ViewTypeFactories constructor.
     */
    private static final SortedMap<Integer, ViewHolderFactory> viewTypes =
            new ViewTypeFactories();

    public static Bundle createArgs() {
        return createLoaderArgs(FragmentMessagesRecipients$DBLoaderRecipients.class, new Bundle(),
                FragmentMessagesRecipients$RemoteLoaderRecipients.class, new Bundle());
    }

    static List<CellItem> loadRecipients() {
        // The inner join keeps only users that have a recipient row, in the order the query
        // returns them.
        List<DBUser> users = new Select()
                .from(DBUser.class)
                .innerJoin(DBRecipient.class)
                .on("Recipient.user=User._id")
                .execute();
        List<CellItem> listItems;
        switch (users.size()) {
            case 0:
                listItems = Collections.emptyList();
                break;
            default:
                listItems = new ArrayList<CellItem>(users.size());
                for (DBUser u: users) {
                    listItems.add(toListItem(u));
                }
        }
        users.clear();
        return listItems;
    }

    static CellItem toListItem(DBUser user) {
        // View type 1 is the only type onListItemClick accepts as a selectable user.
        return new CellItem(1, user);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        RecipientsAdapter adapter = new RecipientsAdapter(this, getActivity(), viewTypes);
        // The header uses view type 3, matching the empty-list holder registered in viewTypes.
        adapter.setHeader(3, StringResources.no_message_recipients);
        setListAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return 2;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        setListPosition(position);
        final UserSelectListener listener = AppHelper.findInstanceInFragments(
                UserSelectListener.class, getParentFragment(), getActivity());
        if (listener != null) {
            RecipientsAdapter adapter = (RecipientsAdapter) getListAdapter();
            CellItem item = (CellItem) adapter.getItem(position);
            // Only user cells carry a DBUser, so cells of other view types are ignored instead of
            // failing the cast.
            if (item.viewType == 1) {
                listener.onUserSelected2((DBUser)item.data);
            }
        }
    }

    static final class ViewTypeFactories extends TreeMap<Integer, ViewHolderFactory> {
        ViewTypeFactories() {
            put(1, FollowUserHolder.FACTORY);
            put(3, EmptyListHolder.FACTORY);
            put(2, ProgressHolder.FACTORY);
        }
    }
}
