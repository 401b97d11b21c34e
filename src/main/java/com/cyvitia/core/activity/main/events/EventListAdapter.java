/*
 * Adapts the main feed adapter for the bookmarked events list. When a footer or card cell's view
 * is initialised, one shared listener is attached to its bookmark button. That listener finds the
 * row and calls the fragment's toggleBookmark. When a type-19 cell is bound it is faded in, and
 * the fragment is refreshed if the cell has no data.
 */
package com.cyvitia.core.activity.main.events;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EventCardViewHolder;
import com.cyvitia.core.cell.EventFooterViewHolder;

import java.util.SortedMap;

public final class EventListAdapter extends MainFeedAdapter {
    /**
     * Package-visible so that ItemClickListener can reach the fragment.
     */
    final BookmarkedEventsFragment fragment;
    /**
     * One instance serves every row; it finds the clicked row from the view's position tag, so it
     * keeps no per-row state.
     */
    private final View.OnClickListener clickListener = new ItemClickListener(this);

    public EventListAdapter(final BookmarkedEventsFragment fragment, final Context ctx,
            final SortedMap binderTypesSparseArray) {
        super(ctx, binderTypesSparseArray);
        this.fragment = fragment;
    }

    @Override
    protected void initView(final BaseHolder holder, final CellItem item, final int position,
            final ViewGroup parent) {
        super.initView(holder, item, position, parent);
        // Only view types 28 (footer holder) and 29 (card holder) get the bookmark listener; other
        // types are left as the base class set them up.
        switch (item.viewType) {
            case 28:
                EventFooterViewHolder ev = (EventFooterViewHolder) holder;
                ev.bookmarkButton.setOnClickListener(clickListener);
                break;
            case 29:
                EventCardViewHolder v = (EventCardViewHolder) holder;
                v.bookmarkButton.setOnClickListener(clickListener);
                break;
        }
    }

    @Override
    protected void bindView(final BaseHolder holder, final CellItem item, final int position,
            final ViewGroup parent) {
        super.bindView(holder, item, position, parent);

        //noinspection SwitchStatementWithTooFewBranches
        switch (item.viewType) {
            case 19:
                fadeIn(this, holder, item, (Boolean) item.data);
                // A null data value is passed to fadeIn as null and also triggers a reload of the
                // fragment's list.
                if (item.data == null)
                    fragment.refresh();
                break;
        }
    }
}
