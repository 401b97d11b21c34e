/*
 * Chat-list adapter that adds two behaviours to MainFeedAdapter. Pictures in cells of view type 30
 * get a click listener that selects the chat's user. Binding a cell of view type 19 fades it in,
 * and when that cell carries no data the owning list fragment is asked to refresh.
 */
package com.cyvitia.core.activity.main.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.MessageEntryHolder;

import java.util.SortedMap;

final class MessagesChatsAdapter extends MainFeedAdapter {

    final FragmentMessagesChatsList chatsList;

    /**
     * One listener instance serves every cell; it finds the clicked cell through the view's
     * position tag, not through captured state.
     */
    View.OnClickListener itemClickListener = new ChatUserClickListener(this);

    public MessagesChatsAdapter(FragmentMessagesChatsList list, Context context, SortedMap viewConfig) {
        super(context, viewConfig);
        chatsList = list;
    }

    @Override
    protected void initView(BaseHolder holder, CellItem cellItem, int position,
                            ViewGroup parent) {
        super.initView(holder, cellItem, position, parent);

        switch (cellItem.viewType) {
            case 30:
                ((MessageEntryHolder) holder).picture
                        .setOnClickListener(itemClickListener);
                break;

            default:
                break;
        }
    }

    @Override
    protected void bindView(BaseHolder holder, CellItem cellItem, int position,
                            ViewGroup parent) {
        super.bindView(holder, cellItem, position, parent);

        switch (cellItem.viewType) {
            case 19: {
                // The cell's data is cast to Boolean; a null value passes through unchanged.
                MainFeedAdapter.fadeIn(this, holder, cellItem, (Boolean) cellItem.data);

                // Request new page
                if (cellItem.data == null) {
                    chatsList.refresh();
                }
                break;
            }

            default:
                break;
        }
    }
}
