/*
 * List adapter for the forum topics list: row type 22 is a dismissible forum note, 23 is a topic,
 * and 19 is a loading row. Listeners attached in initView read the row position from the clicked
 * view's tag and act through the owning FragmentForumTopicsList, either hiding a note or opening
 * the topic author's profile through the nearest UserListener. bindView asks the fragment to
 * refresh when a loading row without data is shown.
 */
package com.cyvitia.core.activity.main.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.activity.main.UserListener;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.ForumNoteHolder;
import com.cyvitia.core.cell.ForumTopicHolder;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.util.AppHelper;

import java.util.SortedMap;

final class TopicsAdapter extends MainFeedAdapter {

    final FragmentForumTopicsList fragment;

    public TopicsAdapter(final FragmentForumTopicsList fragment,
                         final Context context, final SortedMap source) {
        super(context, source);
        this.fragment = fragment;
    }

    View.OnClickListener hideNoteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int)view.getTag(ViewIds.tag_id_position);
            final CellItem item = (CellItem) getItem(position);
            // The note holder was stored on the close button in initView, which lets this listener
            // pass the whole row view on for hiding.
            final ForumNoteHolder vh = (ForumNoteHolder)
                    view.getTag(ViewIds.tag_id_parent_view_container);
            fragment.hideForumNote(vh.itemView, position, item);
        }
    };

    View.OnClickListener userProfileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (int)v.getTag(ViewIds.tag_id_position);
            final CellItem item = (CellItem) getItem(position);
            final DBForumTopic topic = (DBForumTopic) item.data;
            final DBUser user = topic.user;
            // Searches the parent fragment and the activity for a UserListener; when none is
            // found, the tap does nothing.
            final UserListener listener = AppHelper.findInstanceInFragments(UserListener.class,
                    fragment.getParentFragment(), fragment.getActivity());
            if (listener != null) {
                listener.onUserSelected(user);
            }
        }
    };

    @Override
    protected final void initView(final BaseHolder holder, final CellItem item,
                                  final int position, final ViewGroup parent) {
        super.initView(holder, item, position, parent);

        switch (item.viewType) {
            case 22:
                // Forum note
                final ForumNoteHolder vh = (ForumNoteHolder) holder;
                vh.closeButton.setOnClickListener(hideNoteListener);
                // Without this tag, hideNoteListener could not reach the row's itemView.
                vh.closeButton.setTag(ViewIds.tag_id_parent_view_container, vh);
                break;
            case 23:
                // Forum topic
                ((ForumTopicHolder) holder).picture.setOnClickListener(userProfileListener);
                break;
        }
    }

    @Override
    protected final void bindView(final BaseHolder holder, final CellItem item,
                                  final int position, final ViewGroup parent) {
        super.bindView(holder, item, position, parent);

        switch (item.viewType) {
            case 19:
                final Boolean loading = (Boolean) item.data;
                fadeIn(this, holder, item, loading);
                // Null data means no load has been started, so binding this row requests a
                // refresh.
                if (item.data == null) {
                    fragment.refresh();
                }
                break;
        }
    }
}
