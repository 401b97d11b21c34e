/*
 * Adapter for one chat's message stream. It keeps MainFeedAdapter behaviour and, whenever a cell
 * of view type 19 is bound, asks the stream fragment to request remote messages, passing the
 * cell's Boolean data as the flag.
 */
package com.cyvitia.core.activity.main.messages;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;

import java.util.SortedMap;

/**
 * Adapter for holding messages
 */
final class StreamAdapter extends MainFeedAdapter {

    final FragmentMessagesStream stream;

    public StreamAdapter(FragmentMessagesStream stream, Context context, SortedMap viewConfig) {
        super(context, viewConfig);
        this.stream = stream;
    }

    @Override
    protected void initView(BaseHolder holder, CellItem cellItem, int position,
                            ViewGroup parent) {
        // Only delegates to the base class; no stream-specific view setup is needed.
        super.initView(holder, cellItem, position, parent);
    }

    @Override
    protected void bindView(BaseHolder holder, CellItem cellItem, int position,
                            ViewGroup parent) {
        super.bindView(holder, cellItem, position, parent);

        switch (cellItem.viewType) {
            case 19: {
                // Request new page
                stream.requestRemoteMessages(cellItem.data != null && (Boolean) cellItem.data);
                break;
            }
        }
    }
}
