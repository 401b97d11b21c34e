/*
 * Event adapter for past events that hides the bookmark button on type 28 and 29 cells. It calls
 * super first, so the click listener is attached before the button is set to GONE.
 */
package com.cyvitia.core.activity.main.events;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EventCardViewHolder;
import com.cyvitia.core.cell.EventFooterViewHolder;

import java.util.SortedMap;

final class PastEventAdapter extends EventAdapter {

    /**
     * The same fragment as eventFragment, kept under its FragmentPastBase type.
     */
    final FragmentPastBase pastFragment;

    public PastEventAdapter(FragmentPastBase base, Context context, SortedMap resourceIds) {
        super(base, context, resourceIds);
        pastFragment = base;
    }

    @Override
    public final void initView(BaseHolder holder, CellItem item, int position, ViewGroup parent) {
        super.initView(holder, item, position, parent);

        switch (item.viewType) {
            case 28:
                EventFooterViewHolder t1 = (EventFooterViewHolder) holder;
                // GONE also frees the button's space in the cell layout.
                t1.bookmarkButton.setVisibility(View.GONE);
                break;

            case 29:
                EventCardViewHolder t2 = (EventCardViewHolder) holder;
                t2.bookmarkButton.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

}
