/*
 * Feed adapter for event lists that wires each event cell's bookmark button to its fragment.
 * initView gives buttons on type 28 (footer holder) and type 29 (card holder) cells one shared
 * listener. That listener reads the position tag from the button, looks up the cell and calls
 * toggleBookmark. bindView fades in type 19 cells, and asks the fragment to refresh when such a
 * cell has no data.
 */
package com.cyvitia.core.activity.main.events;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EventCardViewHolder;
import com.cyvitia.core.cell.EventFooterViewHolder;
import com.cyvitia.core.datatype.dbmodel.DBEvent;

import java.util.SortedMap;

public class EventAdapter extends MainFeedAdapter {

    /**
     * Receives bookmark toggles and refresh requests from this adapter.
     */
    final BaseEventListFragment eventFragment;

    public EventAdapter(BaseEventListFragment fragment, Context context, SortedMap resourceIds) {
        super(context, resourceIds);
        eventFragment = fragment;
    }

    @Override
    protected void initView(BaseHolder holder, CellItem item, int position, ViewGroup parent) {
        super.initView(holder, item, position, parent);

        switch (item.viewType) {
            case 28:
                EventFooterViewHolder t1 = (EventFooterViewHolder) holder;
                t1.bookmarkButton.setOnClickListener(clickListener);
                break;

            case 29:
                EventCardViewHolder t2 = (EventCardViewHolder) holder;
                t2.bookmarkButton.setOnClickListener(clickListener);
                break;

            default:
                break;
        }
    }

    @Override
    protected final void bindView(BaseHolder holder, CellItem item, int position, ViewGroup parent) {
        super.bindView(holder, item, position, parent);

        switch (item.viewType) {
            case 19: {
                // The cell's data is read as a Boolean, and null is passed through as null.
                fadeIn(this, holder, item, (Boolean) item.data);
                // a cell without data asks for the next page
                if (item.data == null) eventFragment.refresh();
            }
            break;
        }
    }

    /**
     * One listener serves every cell, so the cell is found through the position stored in the
     * button's tag_id_position tag.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            Integer position = (Integer) v.getTag(ViewIds.tag_id_position);
            CellItem item = (CellItem) getItem(position);
            eventFragment.toggleBookmark((ImageButton) v, (DBEvent) item.data);
        }
    };



}
