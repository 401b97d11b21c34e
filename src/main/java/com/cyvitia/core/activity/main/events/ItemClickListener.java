/*
 * Handles a click on a bookmark button. It reads the row position stored in the view's tag under
 * tag_id_position, gets that row's CellItem from the adapter, and asks the adapter's fragment to
 * toggle the bookmark on the item's DBEvent.
 */
package com.cyvitia.core.activity.main.events;

import android.view.View;
import android.widget.ImageButton;

import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.ViewIds;

final class ItemClickListener implements View.OnClickListener {
    final EventListAdapter adapter;

    ItemClickListener(EventListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // The view must carry an Integer position tag; if the tag is missing, unboxing it throws.
        final int position = (Integer) v.getTag(ViewIds.tag_id_position);
        CellItem ci = (CellItem) adapter.getItem(position);
        // Assumes the cell data is a DBEvent, as for the footer and card rows this listener is
        // attached to.
        adapter.fragment.toggleBookmark((ImageButton) v, (DBEvent) ci.data);
    }
}
